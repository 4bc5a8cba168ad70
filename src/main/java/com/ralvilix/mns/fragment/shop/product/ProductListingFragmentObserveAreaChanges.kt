/*
 * Suspends while collecting area changes from dataCaching into an AreaChangeCollector for this
 * fragment.
 */
package com.ralvilix.mns.fragment.shop.product

suspend fun ProductListingFragment.observeAreaChanges() {
    dataCaching.areChange.collect(AreaChangeCollector(this))
}
