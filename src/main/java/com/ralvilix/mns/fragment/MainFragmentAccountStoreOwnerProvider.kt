/*
 * Returns the fragment's host activity as the ViewModelStoreOwner that holds activity-scoped view
 * models.
 */
package com.ralvilix.mns.fragment

class MainFragmentAccountStoreOwnerProvider(private val fragment:androidx.fragment.app.Fragment): Function0<androidx.lifecycle.ViewModelStoreOwner> {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner {
        val activity = fragment.activity
        // The activity is null while the fragment is unattached, so invoking then throws
        // TypeCastException.
        if (activity != null) {
            return activity
        } else
            throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
    }
}
