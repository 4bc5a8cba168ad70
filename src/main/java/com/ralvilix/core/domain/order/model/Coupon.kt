package com.ralvilix.core.domain.order.model

import java.io.Serializable

/**
 * Outcome of a coupon call: the code, the server's message and whether it took effect.
 */
data class Coupon(
    val code: String?,
    val message: String?,
    val isSuccess: Boolean
) : Serializable
