/*
 * Supplies the fragment's host activity as a ViewModelStoreOwner; the cast throws if the fragment
 * is detached and has no activity.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ActivityStoreOwnerProvider(private val fragment: Fragment) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
