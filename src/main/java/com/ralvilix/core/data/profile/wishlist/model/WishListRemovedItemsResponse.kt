package com.ralvilix.core.data.profile.wishlist.model

import com.squareup.moshi.JsonClass

/**
 * A product taken off the wishlist by the server, e.g. because it is no longer sold.
 */
@JsonClass(generateAdapter = true)
data class WishListRemovedItemsResponse(
    val productId: String?,
    val skuId: String?,
    val name: String?,
    val imageUrl: String?,
    val errorCode: String?,
    val quantity: Int?,
    val seqNumber: Int?
)
