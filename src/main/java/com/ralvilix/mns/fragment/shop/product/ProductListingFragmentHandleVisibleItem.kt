/*
 * Collects the list's visible-product stream, skipping consecutive repeats, and hands each item to
 * VisibleProductCollector for listing logs; does nothing if the view exposes no stream.
 */
package com.ralvilix.mns.fragment.shop.product

import com.ralvilix.core.presentation.shop.product.components.ProductListView
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun ProductListingFragment.handleVisibleItem(
    view: ProductListView,
) {
    view.visibleProductItem?.debounce(0L)
        ?.distinctUntilChanged()
        ?.collect(VisibleProductCollector(this))
}
