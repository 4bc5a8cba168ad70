/*
 * Collects area values and drives the fragment's product search, storing a new area and clearing
 * its last visible product before a forced refresh.
 */
package com.ralvilix.mns.fragment.shop.product

import com.ralvilix.core.utils.extension.safeGet
import kotlinx.coroutines.flow.FlowCollector

class AreaChangeCollector(
    private val fragment: ProductListingFragment
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Same area again: refresh only until paging data first arrives.
        if (fragment.selectedArea.safeGet() == value) {
            fragment.searchProducts(shouldRefresh = !fragment.isLoadedAlready)
        } else {
            fragment.selectedArea = value
            fragment.lastVisibleProduct = null
            fragment.searchProducts(shouldRefresh = true)
        }
    }
}
