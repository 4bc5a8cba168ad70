/*
 * Returns the fragment's activity as the ViewModelStoreOwner that holds home view models.
 */
package com.ralvilix.mns.fragment

class MainFragmentHomeStoreOwnerProvider(private val fragment:androidx.fragment.app.Fragment): Function0<androidx.lifecycle.ViewModelStoreOwner> {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner {
        val activity = fragment.activity
        // If the fragment has no activity, the else branch throws rather than returning null.
        if (activity != null) {
            return activity
        } else
            throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
    }
}
