/*
 * Exposes navigation actions for the lists screen by delegating each one to NavWishlistDirections,
 * so callers get the wishlist graph's action IDs and arguments. The private constructor leaves the
 * companion functions as the only entry points.
 */
package com.ralvilix.mns.fragment.wishlist

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavWishlistDirections

class MyListsFragmentDirections private constructor() {
    companion object {
        /**
         * Every argument defaults to null, so callers pass only the filters they have, and all of
         * them are forwarded in the same order.
         */
        fun actionProductListingFragment(title: String? = null, categoryId: String? = null, brandId: String? = null, searchTerm: String? = null, subCategories: Array<Category>? = null, categoryImage: String? = null, categoryNameAlgolia: String? = null, categoryLevel: String? = null): NavDirections =
                NavWishlistDirections.actionProductListingFragment(title, categoryId, brandId, searchTerm, subCategories, categoryImage, categoryNameAlgolia, categoryLevel)

        fun actionPDP(product: Product): NavDirections = com.ralvilix.digital.mns.NavWishlistDirections.actionPDP(product)
    }
}
