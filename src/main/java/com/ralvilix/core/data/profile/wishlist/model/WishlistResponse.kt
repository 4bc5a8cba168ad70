package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.product.model.ProductResponse
import com.squareup.moshi.JsonClass

/**
 * Reads one wishlist. id and isPreferred are required; WishlistsMapper shows the wishlist whose
 * isPreferred is true.
 */
@JsonClass(generateAdapter = true)
data class WishlistResponse(
    val id: String,
    val items: List<ProductResponse>?,
    val name: String?,
    val isPreferred: Boolean,
    val removedItemsWishList: List<WishListRemovedItemsResponse>?
)
