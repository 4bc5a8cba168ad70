/*
 * Logs each product scrolled into view as a one-item listing event through the fragment's view
 * model, ignoring null emissions.
 */
package com.ralvilix.mns.fragment.shop.product

import com.ralvilix.core.domain.product.model.Product
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

class VisibleProductCollector(
    private val fragment: ProductListingFragment
) : FlowCollector<Product?> {
    override suspend fun emit(value: Product?) {
        value?.apply {
            fragment.productsViewModel.logProductListing(
                listOf(this),
                this.parentCategories.firstOrNull() ?: "NA"

            )
            Logger.d("viewed position RECEIVED= for product ID  : ${this.productId}")
        }
    }
}
