package com.ralvilix.digital.core.api.shop.customer.order

import com.ralvilix.digital.core.api.shop.basket.BasketResponse
import com.ralvilix.digital.core.model.FaultResponse

/**
 * The customer's orders, each in the shape of a basket.
 */
class OrderListResponse(val data: List<BasketResponse>? = null) : FaultResponse()
