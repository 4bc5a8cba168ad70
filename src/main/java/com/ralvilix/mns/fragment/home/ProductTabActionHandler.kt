/*
 * Turns a product tab view callback into a call to the fragment's refreshProductList.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.mns.component.home.ProductTabbedView

internal class ProductTabActionHandler(private val fragment: FeedFragment) : Function1<ProductTabbedView, Unit> {
    override fun invoke(productTabbedView: ProductTabbedView) {
        fragment.refreshProductList(productTabbedView)
    }
}
