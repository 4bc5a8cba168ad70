package com.ralvilix.core.domain.order.model

import java.io.Serializable

/**
 * A discount on a product or an order: its message and its amount.
 */
data class Adjustment(val message: String, val amount: Double) : Serializable
