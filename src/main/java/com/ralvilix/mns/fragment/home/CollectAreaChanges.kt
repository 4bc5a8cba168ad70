/*
 * Feeds the cached area-change flow into a collector that drives the tab view; it returns only by
 * cancellation or exception.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.mns.component.home.ProductTabbedView

internal suspend fun FeedFragment.collectAreaChanges(productTabbedView: ProductTabbedView): Nothing =
    dataCaching.areChange.collect(AreaChangeCollector(productTabbedView))
