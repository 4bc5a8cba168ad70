package com.ralvilix.core.domain.product.model

/**
 * What a tap on a product asks for: its page, a quantity change, removal, a move to the wishlist
 * or sharing.
 */
enum class ProductClickType {
    PDP,
    Quantity,
    Remove,
    MoveToWishlist,
    Share
}
