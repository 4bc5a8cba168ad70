package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the hosting activity as the view model store owner.
 */
internal class ActivityStoreOwnerProvider4(private val fragment: Fragment) : Function0<ViewModelStoreOwner> {
    /**
     * Call only while the fragment is attached, because the cast fails when activity is null.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
