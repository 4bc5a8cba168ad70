package com.ralvilix.core.data.algolia.model

/**
 * Prices of an Algolia product record: [base_price] before discounts, [sale_price] to pay, and
 * the promotion text.
 */
data class Pricing(
    val base_price: Double?,
    val sale_price: Double?,
    val promotion_callout: String?,
)
