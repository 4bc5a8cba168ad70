/*
 * Exposes the bag screen's actions by passing their arguments on to NavBagDirections.
 */
package com.ralvilix.mns.fragment.bag

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavBagDirections

class BagFragmentDirections private constructor() {
    companion object {
        /**
         * Every parameter defaults to null, so callers name only the ones they need. The values
         * are passed on by position, so the order must stay the same as in
         * NavBagDirections.actionProductListingFragment.
         */
        fun actionProductListingFragment(
            title: String? = null,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>? = null,
            categoryImage: String? = null,
            categoryNameAlgolia: String? = null,
            categoryLevel: String? = null,
        ): NavDirections = NavBagDirections.actionProductListingFragment(
            title,
            categoryId,
            brandId,
            searchTerm,
            subCategories,
            categoryImage,
            categoryNameAlgolia,
            categoryLevel,
        )

        /**
         * Opens product details for the given product.
         */
        fun actionPDP(product: Product): NavDirections = NavBagDirections.actionPDP(product)
    }
}
