package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.wishlist.model.Wishlist

/**
 * Of the user's wishlists, the preferred one (else the first) is the one shown.
 */
class WishlistsMapper(brandName: AppBrand) : ModelMapper<List<WishlistResponse>, Wishlist> {
    private val wishlistMapper = WishlistMapper(brandName)

    override fun map(responseModel: List<WishlistResponse>): Wishlist =
        wishlistMapper.map(responseModel.firstOrNull { it.isPreferred } ?: responseModel.first())
}
