package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json

/**
 * Points paid with on an order and their cash value, both sent as numeric strings.
 */
data class LoyaltyRedeemedResponse(
    @Json(name = "pointsRedeemed") val pointsRedeemed: String?,
    @Json(name = "redeemedValue") val redeemedValue: String?,
)
