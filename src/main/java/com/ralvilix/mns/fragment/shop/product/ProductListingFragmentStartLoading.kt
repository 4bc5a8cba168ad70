/*
 * Shows the product list's loading state only when a refresh is requested; the fragment view must
 * exist, since requireView throws otherwise.
 */
package com.ralvilix.mns.fragment.shop.product

import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.digital.mns.R

fun ProductListingFragment.startLoadingIfRefreshing(shouldRefresh: Boolean) {
    if (shouldRefresh) requireView().findViewById<ProductListView>(R.id.productListView).startLoading()
}
