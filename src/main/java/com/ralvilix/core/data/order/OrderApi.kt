/*
 * Declares the Retrofit endpoints for the shopping cart and checkout: reading and changing cart
 * items, payment method, coupons, loyalty points, shipping details, reordering and store lookups.
 * Each call suspends and returns its body wrapped in MozComResponseEntity. Paths are relative to
 * the Retrofit base URL, and cart paths start from BASKET_API, which itself begins with the
 * ORDER_API prefix. Retrofit leaves a nullable query argument out of the URL when it is null, so
 * callers can omit optional flags such as checkoutMode or shouldSkipBasketErrors.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.order.model.OrderWithCouponResponse
import com.ralvilix.core.data.order.model.ReOrderAllResponse
import com.ralvilix.core.data.order.model.ShipmentRequestBody
import com.ralvilix.core.data.store.model.StoreResponse
import com.ralvilix.core.domain.order.model.ReOrderRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderApi {

    /**
     * encoded = true makes Retrofit insert values verbatim, so callers must pass locale and
     * storeId already URL-encoded. Booleans are sent as true or false.
     */
    @GET("$BASKET_API")
    suspend fun getBasket(
        @Query(value = "locale", encoded = true) locale: String,
        @Query(value = "storeId", encoded = true) storeId: String?,
        @Query(value = "mode", encoded = true) mode: String?,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?,
        @Query(value = "checkoutMode", encoded = true) checkoutMode: Boolean?
    ): MozComResponseEntity<OrderResponse>

    @POST("$BASKET_API/item")
    suspend fun addToBasket(
        @Body body: OrderItem,
        @Query(value = "locale", encoded = true) locale: String,
        @Query(value = "storeId", encoded = true) storeId: String?,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?
    ): MozComResponseEntity<OrderResponse>

    @HTTP(method = "PATCH", path = "$BASKET_API/item/quantity", hasBody = true)
    suspend fun updateBasketItemQuantity(
        @Query(value = "locale", encoded = true) locale: String,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?,
        @Body body: OrderItem
    ): MozComResponseEntity<OrderResponse>

    @PATCH("$ORDER_API/selected/payment-method")
    suspend fun updatePaymentMethod(
        @Query(value = "paymentMethod", encoded = true) paymentMethod: String,
        @Query(value = "checkoutMode", encoded = true) checkoutMode: Boolean?,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?
    ): MozComResponseEntity<OrderResponse>

    @HTTP(method = "DELETE", path = "$BASKET_API/item", hasBody = true)
    suspend fun deleteFromBasket(
        @Query(value = "locale", encoded = true) locale: String,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?,
        @Body body: OrderItem
    ): MozComResponseEntity<OrderResponse>

    /**
     * Resolves to orders/stores/All and takes no filter, unlike getProductStores.
     */
    @GET("$ORDER_API/stores/All")
    suspend fun getStores(): MozComResponseEntity<List<StoreResponse>>

    /**
     * couponCode goes into the query unencoded, so a code with reserved characters must be encoded
     * by the caller first.
     */
    @POST("$ORDER_API/coupon")
    suspend fun applyCoupon(
        @Query("couponCode", encoded = true) couponCode: String,
        @Query("storeId", encoded = true) storeId: String?,
        @Query("checkoutMode", encoded = true) checkoutMode: Boolean?,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?
    ): MozComResponseEntity<OrderWithCouponResponse>

    /**
     * hasBody = false makes this a plain DELETE, and a null couponCode drops that parameter from
     * the URL entirely.
     */
    @HTTP(method = "DELETE", path = "$ORDER_API/coupon", hasBody = false)
    suspend fun removeCoupon(
        @Query("couponCode", encoded = true) couponCode: String?,
        @Query("checkoutMode", encoded = true) checkoutMode: Boolean?,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?,
    ): MozComResponseEntity<OrderWithCouponResponse>

    /**
     * The ReOrderRequest is serialized as the JSON body, and the reply uses ReOrderAllResponse
     * rather than the cart OrderResponse.
     */
    @POST("$BASKET_API/reorder")
    suspend fun reOrderAll(
        @Body reOrderRequest: ReOrderRequest,
        @Query("locale", encoded = true) locale: String,
    ): MozComResponseEntity<ReOrderAllResponse>

    @PATCH("$ORDER_API/shipping-details")
    suspend fun updateShipmentDetails(
        @Body body: ShipmentRequestBody,
        @Query("locale", encoded = true) locale: String,
        @Query("checkoutMode", encoded = true) checkoutMode: Boolean?,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?,
    ): MozComResponseEntity<OrderResponse>

    /**
     * Uses neither prefix, so it resolves directly under the base URL. Both path values are
     * URL-encoded by Retrofit because encoded is not set.
     */
    @GET("stores/cnc/product/{productId}/sku/{skuId}")
    suspend fun getProductStores(
        @Path(value = "productId") productId: String,
        @Path(value = "skuId") skuId: String,
    ): MozComResponseEntity<List<StoreResponse>>


    /**
     * points fills the path segment and is URL-encoded by Retrofit; the two flags stay in the
     * query.
     */
    @POST("$ORDER_API/apply-loyalty/points/{points}")
    suspend fun applyLoyaltyPoints(
        @Path(value="points") points: String?,
        @Query(value = "checkoutMode", encoded = true) checkoutMode: Boolean?,
        @Query(value = "shouldSkipBasketErrors", encoded = true) skipBasketError: Boolean?,
    ): MozComResponseEntity<OrderResponse>


    /**
     * BASKET_API repeats the orders prefix as text, so for example the item endpoint becomes
     * orders/cart/item. Changing ORDER_API alone does not move the cart endpoints.
     */
    companion object {
        const val BASKET_API = "orders/cart"
        const val ORDER_API = "orders"
    }
}
