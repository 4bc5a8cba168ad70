/*
 * Returns the host activity cast to ViewModelStoreOwner at each invoke. A detached fragment makes
 * the cast throw.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

private class FeedFragmentAuthOwner(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return fragment.activity as ViewModelStoreOwner
    }
}
