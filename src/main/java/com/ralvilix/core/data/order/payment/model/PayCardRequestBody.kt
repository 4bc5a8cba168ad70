package com.ralvilix.core.data.order.payment.model

import com.squareup.moshi.Json

/**
 * Asks for a signed card payment: a new card (useNew, optionally saved) or a saved one (cardId).
 */
data class PayCardRequestBody(
    @Json(name = "nameOnCard") val nameOnCard: String?,
    @Json(name = "useNew") val useNew: Boolean,
    @Json(name = "saveCard") val saveCard: Boolean,
    @Json(name = "cardId") val cardId: String?
)
