package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A coupon applied to the basket; message explains a coupon that gives no discount yet.
 */
@JsonClass(generateAdapter = true)
data class AppliedCouponResponse(
    @Json(name = "couponCode") val couponCode: String,
    @Json(name = "couponId") val couponId: String,
    @Json(name = "discountAmount") val discountAmount: Double,
    @Json(name = "discountPercentage") val discountPercentage: Double,
    @Json(name = "message") val message: String?,
    @Json(name = "promotionId") val promotionId: String,
    @Json(name = "promotionTitle") val promotionTitle: String,
)
