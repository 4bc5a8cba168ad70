/*
 * Declares suspending lookups for one page of a profile's orders filtered by status, and for a
 * single order's details with an optional store id.
 */
package com.ralvilix.core.domain.account.orders

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.model.Order

interface ProfileOrderRepository {
    suspend fun getProfileOrders(status: String, pageNumber: Int): Result<List<Order>>

    suspend fun getOrderDetails(orderNumber: String, storeId: String?): Result<Order>
}
