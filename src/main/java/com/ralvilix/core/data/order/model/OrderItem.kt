package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json

/**
 * A basket line sent to the server; sequenceNo names an existing line (its seqNumber).
 */
data class OrderItem(
    @Json(name = "productId") val productId: String?,
    @Json(name = "skuId") val skuId: String? = null,
    @Json(name = "qty") val qty: Int? = null,
    @Json(name = "storeId") val storeId: String? = null,
    @Json(name = "sequenceNo") val sequenceNo: Int? = null,
)
