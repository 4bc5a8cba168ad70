package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One image of a category, brand or product. Every field is nullable and defaults to null.
 */
@JsonClass(generateAdapter = true)
data class MediaResponse(
    @Json(name = "mimeType")
    val mimeType: String? = null,
    @Json(name = "defaultMediaUrl")
    val defaultMediaUrl: String? = null,
    @Json(name = "smallMediaUrl")
    val smallMediaUrl: String? = null,
    @Json(name = "largeMediaUrl")
    val largeMediaUrl: String? = null,
    @Json(name = "mediaThumbnailUrl")
    val mediaThumbnailUrl: String? = null,
)
