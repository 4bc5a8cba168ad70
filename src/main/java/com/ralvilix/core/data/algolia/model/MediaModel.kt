/*
 * Holds six nullable string fields, each bound to the JSON key of the same name; the annotation
 * makes Moshi use MediaModelJsonAdapter for it.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaModel(
    @Json(name = "mimeType")
    val mimeType: String?,

    @Json(name = "defaultMediaUrl")
    val defaultMediaUrl: String?,

    @Json(name = "smallMediaUrl")
    val smallMediaUrl: String?,

    @Json(name = "largeMediaUrl")
    val largeMediaUrl: String?,

    @Json(name = "mediaThumbnailUrl")
    val mediaThumbnailUrl: String?,

    @Json(name = "mediaSwatchUrl")
    val mediaSwatchUrl: String?
)
