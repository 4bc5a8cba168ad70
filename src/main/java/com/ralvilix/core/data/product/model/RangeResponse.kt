package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A numeric facet: its bounds and the part of it that is selected.
 */
@JsonClass(generateAdapter = true)
data class RangeResponse(
    @Json(name = "maxValue") val maxValue: Double?,
    @Json(name = "minValue") val minValue: Double?,
    @Json(name = "selectedMaxValue") val selectedMaxValue: Double?,
    @Json(name = "selectedMinValue") val selectedMinValue: Double?,
)
