/*
 * Models the search suggestions JSON body; every property is nullable and defaults to null, so a
 * missing key and an explicit JSON null both end up as null.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchSuggestionsResponse(
    @Json(name = "brandSuggestion")
    val brandSuggestion: List<BrandSuggestion>? = null,
    @Json(name = "categorySuggestion")
    val categorySuggestion: List<CategorySuggestion>? = null,
    @Json(name = "didYouMean")
    val didYouMean: String? = null,
    @Json(name = "keywordSuggestion")
    val keywordSuggestion: List<String>? = null,
    @Json(name = "productSuggestions")
    val productSuggestions: List<ProductSuggestion>? = null
)
