/*
 * Carries a reorder result: an optional status flag and an optional failed-product list, each null
 * when absent from the JSON.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReOrderAllResponse(
    @Json(name = "status") val status: Boolean? = null,
    @Json(name = "failedProducts") val failedProducts: List<FailedProductResponse>? = null
)
