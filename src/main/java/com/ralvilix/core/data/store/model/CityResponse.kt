package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A city with its delivery areas.
 */
@JsonClass(generateAdapter = true)
data class CityResponse(
    @Json(name = "cityCode") val cityCode: String?,
    @Json(name = "cityName") val cityName: String?,
    @Json(name = "areas") val areaResponses: List<AreaResponse>?,
)
