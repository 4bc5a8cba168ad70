/*
 * Moshi model for a brand suggestion: an optional keyword plus the JSON "category" object, kept as
 * brand.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandSuggestion constructor(
    @Json(name = "keyword")
    val keyword: String? = null,

    @Json(name = "category")
    val brand: SuggestedCategory? = null
)
