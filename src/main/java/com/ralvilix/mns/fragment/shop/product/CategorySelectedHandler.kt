/*
 * Wraps the fragment's onCategorySelected as a (Category) -> Unit function object, forwarding each
 * selected category unchanged.
 */
package com.ralvilix.mns.fragment.shop.product

import com.ralvilix.core.domain.category.model.Category

class CategorySelectedHandler(
    private val fragment: ProductListingFragment
) : (Category) -> Unit {
    override fun invoke(category: Category) {
        fragment.onCategorySelected(category)
    }
}
