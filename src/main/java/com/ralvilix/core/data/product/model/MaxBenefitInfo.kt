/*
 * Benefit details read from JSON in which every field is optional; promotion keeps whatever JSON
 * value arrives, without a type.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MaxBenefitInfo(
    @Json(name = "badge") val badge: String?,
    @Json(name = "calloutMessage") val calloutMessage: String?,
    @Json(name = "discountPercentage") val discountPercentage: Double?,
    @Json(name = "promotion") val promotion: Any?,
)
