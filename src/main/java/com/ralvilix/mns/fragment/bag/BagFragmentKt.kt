/*
 * JvmName fixes the generated class name as BagFragmentKt, which holds a private log tag.
 */
@file:JvmName("BagFragmentKt")

package com.ralvilix.mns.fragment.bag

private const val TAG = "BagFragment"
