/*
 * Moshi model for a category suggestion: an optional keyword and an optional "category" object,
 * both null by default.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategorySuggestion constructor(
    @Json(name = "keyword")
    val keyword: String? = null,

    @Json(name = "category")
    val category: SuggestedCategory? = null
)
