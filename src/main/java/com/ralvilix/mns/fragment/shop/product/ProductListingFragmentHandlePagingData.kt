/*
 * Marks the fragment as loaded, then submits a page stream to the list on the main thread.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.paging.PagingData
import com.ralvilix.core.domain.product.model.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductListingFragment.handlePagingData(data: PagingData<Product>) {
    isLoadedAlready = true
    withContext(Dispatchers.Main) { submitPagingData(data) }
}
