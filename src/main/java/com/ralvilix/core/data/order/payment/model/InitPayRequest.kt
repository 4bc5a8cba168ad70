package com.ralvilix.core.data.order.payment.model

import com.squareup.moshi.Json

/**
 * The payment types chosen for the order, by PaymentType name.
 */
data class InitPayRequest(
    @Json(name = "paymentTypes") val paymentTypes: List<String>
)
