/*
 * Suspends while collecting the cached area-change flow into an AreaChangeCollector bound to this
 * fragment.
 */
package com.ralvilix.mns.fragment.checkout

internal suspend fun CheckoutFragment.collectAreaChanges() {
    dataCaching.areChange.collect(AreaChangeCollector(this@collectAreaChanges))
}
