/*
 * Maps one page of orders with mapOrderResponse and the app brand. A missing orders list gives an
 * empty list, and totalRecords is dropped.
 */
package com.ralvilix.core.data.profile.orders.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.order.model.mapOrderResponse
import com.ralvilix.core.domain.order.model.Order

class OrderListMapper(private val brandName: AppBrand) : ModelMapper<OrderListResponse, List<Order>> {
    override fun map(responseModel: OrderListResponse): List<Order> =
        responseModel.orders.orEmpty().map { mapOrderResponse(it, brandName) }
}
