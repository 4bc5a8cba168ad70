/*
 * Defines the data operations on the shopping basket and order: loyalty points, coupons, store
 * lookups, item changes, shipment, payment and reordering. Each result is wrapped in Result. Only
 * applyLoyaltyPoints returns a Flow, and the rest are suspend calls. Most mutations take an
 * optional skipBasketError defaulting to null, and many also take a nullable checkoutMode.
 */
package com.ralvilix.core.domain.order

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.order.model.ReOrder
import com.ralvilix.core.domain.order.model.ReOrderRequest
import com.ralvilix.core.domain.product.model.Product
import kotlinx.coroutines.flow.Flow

interface OrderRepository {
    /**
     * The only method returning a Flow of Result rather than a single suspended Result; points
     * arrives as a nullable String.
     */
    fun applyLoyaltyPoints(
        points: String?,
        checkoutMode: Boolean?,
        skipBasketError: Boolean? = null
    ): Flow<Result<Order>>

    suspend fun getStores(): Result<List<Store>>

    /**
     * Requires both the product id and the SKU id, unlike getStores.
     */
    suspend fun getProductStores(productId: String, skuId: String): Result<List<Store>>

    /**
     * Coupon changes return OrderWithCoupon instead of a plain Order.
     */
    suspend fun removeCoupon(
        couponCode: String?,
        checkoutMode: Boolean?,
        skipBasketError: Boolean? = null
    ): Result<OrderWithCoupon>

    suspend fun applyCoupon(
        couponCode: String,
        storeId: String?,
        checkoutMode: Boolean?,
        skipBasketError: Boolean? = null
    ): Result<OrderWithCoupon>

    /**
     * Every parameter besides storeId has a default, so a bare getBasket(storeId) call is valid.
     */
    suspend fun getBasket(
        storeId: String?,
        mode: String? = null,
        skipBasketError: Boolean? = null,
        checkoutMode:Boolean? = null
    ): Result<com.ralvilix.core.domain.order.model.Order>

    suspend fun addToBasket(
        product: Product,
        quantity: Int,
        storeId: String?,
        skipBasketError: Boolean? = null
    ): Result<com.ralvilix.core.domain.order.model.Order>

    /**
     * Takes the quantity for the product, as addToBasket does.
     */
    suspend fun updateBasketItemQuantity(
        product: Product,
        quantity: Int,
        storeId: String?,
        skipBasketError: Boolean? = null
    ): Result<com.ralvilix.core.domain.order.model.Order>

    suspend fun removeFromBasket(
        product: Product,
        storeId: String?,
        skipBasketError: Boolean? = null
    ): Result<com.ralvilix.core.domain.order.model.Order>

    suspend fun updateShipment(
        order: com.ralvilix.core.domain.order.model.Order,
        storeId: String?,
        checkoutMode: Boolean?,
        skipBasketError: Boolean? = null
    ): Result<com.ralvilix.core.domain.order.model.Order>

    suspend fun updatePayment(
        paymentMethod: String,
        checkoutMode: Boolean?,
        skipBasketError: Boolean? = null
    ): Result<com.ralvilix.core.domain.order.model.Order>

    /**
     * Unlike the basket mutations, it takes no skipBasketError or checkoutMode and returns a
     * ReOrder.
     */
    suspend fun reOrderAll(reOrderRequest: ReOrderRequest, storeId: String?): Result<ReOrder>
}
