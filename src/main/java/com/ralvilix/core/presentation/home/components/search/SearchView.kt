/*
 * One list item whose search type alone decides its view and identity.
 */
package com.ralvilix.core.presentation.home.components.search

data class SearchView constructor(
    val searchType: SearchType

)
