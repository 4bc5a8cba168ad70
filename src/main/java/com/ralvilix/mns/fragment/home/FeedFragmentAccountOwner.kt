/*
 * Gives the fragment's host activity as the ViewModelStoreOwner, read on each call. The cast
 * throws when the fragment is detached.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

private class FeedFragmentAccountOwner(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return fragment.activity as ViewModelStoreOwner
    }
}
