/*
 * Holds one order's totals, VAT, delivery thresholds, products, adjustments, coupons, checkout
 * choices and shipping history as a single Java-serializable value.
 */
package com.ralvilix.core.domain.order.model

import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including the mutable checkout
 * choices and removed items, so changing those after construction changes the order's hash. Java
 * serialization succeeds only if each nested type is also serializable. Omitted arguments take
 * their defaults: a 500.0 free-delivery threshold, zero loyalty redemption, and no slot or invoice
 * URL.
 */
data class Order(
    val numberOfItems: Int,
    val subTotal: Double,
    val deliveryCost: Double,
    val extraDeliveryCost: Double?,

    val orderTotal: Double,
    val orderTotalToPay: Double,
    val vatPercentage: Double,
    val vatTotal: Double,
    val minOrder: Double,

    val minFreeDelivery: Double = 500.0,

    val deliveryProgress: Int,
    val qualifiedMessage: String,

    val productList: List<Product>,

    val adjustmentList: List<Adjustment> ,
    val promotionApplied: Adjustment?,
    val appliedCoupons: List<AppliedCoupon> ,

    val email: String,


    var selectedFulfillmentType: FulfillmentType,

    var selectedDeliverySlot: TimeSlot? = null,

    var selectedPaymentType: PaymentType?,

    val id: String,
    val orderNo: String,
    val orderDate: String,
    val orderStatus: String,

    val loyaltyPointsRedeemed: Double = 0.0,

    val redeemedValue: Long = 0,

    val shippingStatusList: List<ShippingStatus>,

    val invoiceUrl: String? = null,

    var removedItemsList: List<RemovedItems>?,

    val isAreaOutOfStock: Boolean?,
    val isProductOutOfStock: Boolean?,
    val pendingAmountForFreeDelivery: Double,
    val minimumAmountToReachCheckOut: Double

) : Serializable
