/*
 * Retrofit definition of the two order endpoints, both returning their payload wrapped in
 * MozComResponseEntity.
 */
package com.ralvilix.core.data.profile.orders

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.profile.orders.model.OrderListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface UserOrderApi {
    /**
     * encoded = true makes Retrofit insert the values without URL-encoding them, so callers must
     * pass text that is already safe in a URL.
     */
    @GET("users/orders")
    suspend fun getMyOrders(
        @Query(value = "status", encoded = true) status: String,
        @Query(value = "locale", encoded = true) locale: String,
        @Query(value = "page", encoded = true) page: Int,
        @Query(value = "size", encoded = true) size: Int = 20,
    ): MozComResponseEntity<OrderListResponse>



    @GET("users/orders/{orderNo}")
    suspend fun getOrderDetails(
        @Path("orderNo") orderNo: String,
         @Query(value = "storeId", encoded = true) storeId: String?,
    ): MozComResponseEntity<OrderResponse>
}
