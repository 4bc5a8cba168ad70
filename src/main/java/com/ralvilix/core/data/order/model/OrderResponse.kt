/*
 * Holds one order or cart as Moshi reads it from JSON, with line items, shipments, payments,
 * coupons, removed items and price info nested as their own response types. Every field is
 * nullable, so a missing key yields null rather than failing the parse, and callers must check
 * each value.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.RemovedItemsResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderResponse(
    @Json(name = "currency") val currency: String?,
    @Json(name = "guestOrder") val guestOrder: Boolean?,
    @Json(name = "id") val id: String?,
    @Json(name = "lineItems") val lineItems: List<ProductResponse>?,
    @Json(name = "orderDate") val orderDate: String?,
    @Json(name = "orderNo") val orderNo: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "shipments") val shipments: List<ShipmentResponse>?,
    @Json(name = "payments") val payments: List<PaymentResponse>?,
    @Json(name = "priceInfo") val priceInfoResponse: PriceInfoResponse?,
    @Json(name = "balanceAmountForPayment") val balanceAmountForPayment: Double?,
    @Json(name = "minAllowedCartAmount") val minAllowedCartAmount: Double?,
    @Json(name = "email") val email: String?,
    @Json(name = "appliedCoupons") val appliedCoupons: List<AppliedCouponResponse>?,
    @Json(name = "removedItems") val removedItems: List<RemovedItemsResponse>?,
    @Json(name = "cartErrors") val cartErrors: List<String>?,
    @Json(name = "pendingAmountForFreeDelivery") val pendingAmountForFreeDelivery: Double? = 0.0,
    @Json(name = "minimumAmountToreachCheckOut") val minimumAmountToreachCheckOut: Double? = 0.0,
)
