/*
 * The api's brand record; BrandMapper takes its image from the first media's thumbnail and falls
 * back to bannerImage.
 */
package com.ralvilix.core.data.brand.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandResponse(
    @Json(name = "bannerImage") val bannerImage: String?,
    @Json(name = "id") val id: String,
    @Json(name = "medias") val medias: List<MediaResponse>?,
    @Json(name = "name") val name: String,
)
