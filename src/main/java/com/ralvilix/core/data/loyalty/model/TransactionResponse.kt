/*
 * Holds one loyalty transaction as strings. amount, billingTime, pointsIssued and store must be
 * present, while orderNo falls back to String.empty when absent.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.utils.extension.empty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionResponse(
    @Json(name = "amount") val amount: String,
    @Json(name = "billingTime") val billingTime: String,
    @Json(name = "pointsIssued") val pointsIssued: String,
    @Json(name = "store") val store: String,
    @Json(name = "orderNo")val orderNo: String = String.empty,
)
