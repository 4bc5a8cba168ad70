/*
 * Carries an optional keyword and a list of categories, each tagged with two strings.
 */
package com.ralvilix.core.domain.search.model

import com.ralvilix.core.domain.category.model.Category

data class SearchSuggestions(
    val keyword: String?,
    val categories: List<Triple<String, Category, String>>,
)
