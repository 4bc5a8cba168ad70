/*
 * Holds the loyalty user JSON as Moshi reads it, through a generated adapter. mobile, points and
 * externalId are non-null, so parsing fails if they are missing or null, while the nullable fields
 * may be absent. Point counts stay strings here and are converted to numbers by the mapper.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoyaltyUserResponse(
    @Json(name = "barcodeUrl") val barcodeUrl: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "mobile") val mobile: String,
    @Json(name = "points") val points: String,
    @Json(name = "pendingPoints") val pendingPoints: String?,
    @Json(name = "totalPoints") val totalPoints: String?,
    @Json(name = "externalId") val externalId: String,
    @Json(name = "validated") val validated: Boolean?,
    @Json(name = "pointsAboutToExpiry") val pointsAboutToExpiry: Double?,
    @Json(name = "pointsExpiryDate") val pointsExpiryDate: String?,
    @Json(name = "pointsExpiryDetails") val pointsExpiryDetails: List<PointsExpiryDetails>?
)
