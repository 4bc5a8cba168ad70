package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [pageType] is "ProductPage", "CategoryPage" or another page; [catalogItemId] is the product or
 * category id.
 */
@JsonClass(generateAdapter = true)
data class ContentResponse(
    @Json(name = "pageType") val pageType: String?,
    @Json(name = "catalogItemId") val catalogItemId: String?,
)
