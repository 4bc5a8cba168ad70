/*
 * Supplies the fragment's activity as a ViewModelStoreOwner on each call. The cast fails if no
 * activity is attached.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

private class FeedFragmentLoyaltyOwner(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return fragment.activity as ViewModelStoreOwner
    }
}
