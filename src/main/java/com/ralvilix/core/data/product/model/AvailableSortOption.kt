package com.ralvilix.core.data.product.model

/**
 * A sort the listing offers: its label, and the value and order sent back as "value,order".
 */
data class AvailableSortOption(val name: String, val value: String?, val order: String?)
