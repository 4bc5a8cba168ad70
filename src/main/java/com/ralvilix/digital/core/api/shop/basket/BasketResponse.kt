package com.ralvilix.digital.core.api.shop.basket

import com.ralvilix.digital.core.model.FaultResponse

/**
 * A basket, or an order made from one (then order_no is set).
 */
class BasketResponse(
    val basket_id: String? = null,
    val order_no: String? = null,
    val creation_date: String? = null,
    val order_total: Double? = null
) : FaultResponse()
