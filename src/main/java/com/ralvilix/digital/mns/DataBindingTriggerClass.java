/*
 * Declares an empty public class with no fields or methods, so it holds no state and runs no code.
 */
package com.ralvilix.digital.mns;

public class DataBindingTriggerClass {
}
