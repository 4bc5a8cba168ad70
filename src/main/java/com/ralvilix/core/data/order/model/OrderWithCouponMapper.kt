package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.OrderWithCoupon

/**
 * The basket after a coupon call, with the first applied coupon; a coupon that carries a message
 * (it gives no discount) is not a success.
 */
class OrderWithCouponMapper(private val orderMapper: OrderMapper) :
    ModelMapper<OrderWithCouponResponse, OrderWithCoupon> {
    override fun map(responseModel: OrderWithCouponResponse): OrderWithCoupon {
        val applied = responseModel.appliedCoupons?.firstOrNull()
        return OrderWithCoupon(
            order = orderMapper.map(responseModel),
            coupon = Coupon(code = applied?.couponCode, message = applied?.message, isSuccess = applied?.message == null)
        )
    }
}
