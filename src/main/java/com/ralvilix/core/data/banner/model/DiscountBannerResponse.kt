/*
 * Banner payload read by Moshi; both fields become null when their keys are missing from the JSON.
 */
package com.ralvilix.core.data.banner.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscountBannerResponse(
    @Json(name = "active")
    val active: Boolean? = null,
    @Json(name = "medias")
    val medias: List<DiscountMediaResponse>? = null
)
