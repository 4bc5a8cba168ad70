/*
 * Holds points-expiry display fields as strings. Each defaults to null, so any of them may be
 * absent from the JSON.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointsExpiryDetails(
    @Json(name = "points") val points: String? = null,
    @Json(name = "daysToExpiry") val daysToExpiry: String? = null,
    @Json(name = "colorCode") val colorCode: String? = null,
    @Json(name = "pointsExpiryDate") val pointsExpiryDate: String? = null,
)
