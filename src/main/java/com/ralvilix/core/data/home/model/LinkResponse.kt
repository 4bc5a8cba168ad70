package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where an asset leads: [url] is an in-app path such as "/product-list" or a web address, [params]
 * carries its ids (categoryId, productId, ...).
 */
@JsonClass(generateAdapter = true)
data class LinkResponse(
    @Json(name = "name") val name: String?,
    @Json(name = "params") val params: Map<String, String>?,
    @Json(name = "type") val type: String?,
    @Json(name = "url") val url: String?,
)
