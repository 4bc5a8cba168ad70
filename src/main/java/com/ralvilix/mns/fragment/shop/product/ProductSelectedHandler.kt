/*
 * Wraps the fragment's onProductSelected as a function object taking a product paired with its
 * navigator extras, forwarding the pair unchanged.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.navigation.fragment.FragmentNavigator
import com.ralvilix.core.domain.product.model.Product

class ProductSelectedHandler(
    private val fragment: ProductListingFragment
) : (Pair<Product, FragmentNavigator.Extras>) -> Unit {
    override fun invoke(product: Pair<Product, FragmentNavigator.Extras>) {
        fragment.onProductSelected(product)
    }
}
