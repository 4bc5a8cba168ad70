package com.ralvilix.core.domain.product.model

import java.io.Serializable

/**
 * One colour of a product: its name, its colour code (e.g. "#FF0000") and the SKU to show.
 */
data class ColorVariant(
    val colorName: String,
    val colorCode: String,
    val skuId: String,
    val isSelected: Boolean
) : Serializable {
    val variantName: String get() = colorName
    val productId: String get() = skuId
}
