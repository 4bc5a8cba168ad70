/*
 * Joins a search request to the fragment by asking its ProductsViewModel for a paging flow built
 * from the given params and the refinements view model's selected sort, then passing every
 * emission to handlePagingData.
 */
package com.ralvilix.mns.fragment.shop.product

import com.ralvilix.core.data.product.model.SearchParams
import kotlinx.coroutines.flow.collectLatest

// Collects the products for the current search params, if any are returned.
internal class SearchProductsCollector(
  private val fragment: ProductListingFragment,
  private val searchParams: SearchParams,
  private val isFromFilter: Boolean,
  private val shouldRefresh: Boolean,
) {
  internal suspend fun collect() {
    // collectLatest cancels handling of an older emission when a newer one arrives; a null result
    // means nothing is collected and collect returns at once.
    fragment.productsViewModel.getProducts(
      searchParams,
      fragment.refinementsViewModel.selectedSort,
      isFromFilter,
      shouldRefresh,
    )?.collectLatest { fragment.handlePagingData(it) }
  }
}
