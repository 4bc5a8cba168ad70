/*
 * Submits paged products to the fragment's ProductListView, passing the view lifecycle so the list
 * follows the view's lifetime, and the current query with null turned into an empty string.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.paging.PagingData
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.digital.mns.R

suspend fun ProductListingFragment.submitPagingData(data: PagingData<Product>) {
    requireView().findViewById<ProductListView>(R.id.productListView).submitList(
        lifecycle = viewLifecycleOwner.lifecycle,
        products = data,
        currentQuery = query.orEmpty()
    )
}
