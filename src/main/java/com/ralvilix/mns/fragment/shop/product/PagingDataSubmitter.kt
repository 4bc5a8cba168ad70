/*
 * Hands a page of products to a ProductListingFragment's list view: it marks the fragment loaded,
 * stops the list's loading state, then submits the paging data.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.paging.PagingData
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.digital.mns.R

internal class PagingDataSubmitter(
  private val fragment: ProductListingFragment,
) {
  internal suspend fun submit(data: PagingData<Product>) {
    fragment.isLoadedAlready = true
    // view!! throws if this runs before the fragment's view is created or after it is destroyed.
    fragment
      .view!!
      .findViewById<ProductListView>(R.id.productListView)
      .stopLoading()
    // The view lifecycle ties the submitted list to the view, and a null query becomes an empty
    // string.
    fragment
      .view!!
      .findViewById<ProductListView>(R.id.productListView)
      .submitList(
        fragment.viewLifecycleOwner.lifecycle,
        data,
        fragment.query.orEmpty(),
      )
  }
}
