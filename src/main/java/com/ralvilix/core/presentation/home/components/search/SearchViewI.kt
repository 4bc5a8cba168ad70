/*
 * Declares a single parameterless bindData call for implementers to provide.
 */
package com.ralvilix.core.presentation.home.components.search

interface SearchViewI {
    fun bindData()

}
