package com.ralvilix.core.data.profile.orders.model

import com.ralvilix.core.data.order.model.OrderResponse
import com.squareup.moshi.JsonClass

/**
 * One page of the user's orders and the number of orders in all pages.
 */
@JsonClass(generateAdapter = true)
data class OrderListResponse(
    val totalRecords: Int?,
    val orders: List<OrderResponse>?
)
