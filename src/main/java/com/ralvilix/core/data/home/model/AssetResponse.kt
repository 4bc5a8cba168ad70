package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One item of a home slot: its image, texts and the link it opens.
 */
@JsonClass(generateAdapter = true)
data class AssetResponse(
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "link") val link: LinkResponse?,
    @Json(name = "subtitle") val subtitle: String?,
    @Json(name = "title") val title: String?,
)
