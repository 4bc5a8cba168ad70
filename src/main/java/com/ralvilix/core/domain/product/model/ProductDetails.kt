package com.ralvilix.core.domain.product.model

import java.io.Serializable

/**
 * The detail blocks of a product page (ingredients, allergens, ...), in display order.
 */
data class ProductDetails(val sections: List<ProductDetail>) : Serializable

data class ProductDetail(val title: String, val sections: List<Section>) : Serializable
