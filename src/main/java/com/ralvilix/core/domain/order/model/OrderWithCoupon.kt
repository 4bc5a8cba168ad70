/*
 * Pairs an Order with a Coupon outcome so both travel as one value.
 */
package com.ralvilix.core.domain.order.model

data class OrderWithCoupon(
    val order: Order,
    val coupon: Coupon
)
