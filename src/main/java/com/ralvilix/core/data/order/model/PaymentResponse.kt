package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One payment of an order: its method (a PaymentType name), redeemed points or the card used.
 */
@JsonClass(generateAdapter = true)
data class PaymentResponse(
    @Json(name = "paymentMethod") val paymentMethod: String?,
    @Json(name = "loyalty") val loyalty: LoyaltyRedeemedResponse?,
    @Json(name = "paymentCard") val paymentCard: PaymentCardResponse?,
)
