/*
 * Maps one wishlist answer to a domain Wishlist. Products go through mapProductDetail with the
 * brand, and removed items become RemovedItems.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.product.model.mapProductDetail
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.wishlist.model.Wishlist

class WishlistMapper(private val brandName: AppBrand) : ModelMapper<WishlistResponse, Wishlist> {
    override fun map(responseModel: WishlistResponse): Wishlist = with(responseModel) {
        Wishlist(
            name = name,
            id = id,
            products = items.orEmpty().map { mapProductDetail(it, brandName) },
            wishListRemovedItemList = removedItemsWishList?.map {
                // The arguments are positional, so their order must match RemovedItems'
                // constructor. A null removed list stays null, while a null items list becomes an
                // empty product list.
                RemovedItems(it.productId, it.skuId, it.name, it.imageUrl, it.errorCode, it.quantity, it.seqNumber)
            }
        )
    }
}
