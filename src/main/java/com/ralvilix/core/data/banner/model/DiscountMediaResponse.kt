/*
 * Describes a discount's media as five optional strings, a MIME type and several URLs, each null
 * when missing.
 */
package com.ralvilix.core.data.banner.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds this class's adapter.
 */
@JsonClass(generateAdapter = true)
data class DiscountMediaResponse(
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
