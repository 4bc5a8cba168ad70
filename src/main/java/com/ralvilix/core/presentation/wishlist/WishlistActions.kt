package com.ralvilix.core.presentation.wishlist

import com.ralvilix.core.domain.product.model.Product

/**
 * What a wishlist row can ask of its screen besides opening the product.
 */
interface WishlistActions {
    fun moveToBasket(product: Product)
    fun remove(product: Product)
}
