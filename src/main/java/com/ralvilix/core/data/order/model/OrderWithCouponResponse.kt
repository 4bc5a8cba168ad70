package com.ralvilix.core.data.order.model

/**
 * A coupon call answers with the whole basket, its applied coupons included.
 */
typealias OrderWithCouponResponse = OrderResponse
