/*
 * Hands out the fragment's activity as the ViewModelStoreOwner for basket view models shared
 * across that activity.
 */
package com.ralvilix.mns.fragment

class MainFragmentBasketStoreOwnerProvider(private val fragment:androidx.fragment.app.Fragment): Function0<androidx.lifecycle.ViewModelStoreOwner> {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner {
        val activity = fragment.activity
        // Calling this before the fragment is attached, or after it is detached, throws
        // TypeCastException.
        if (activity != null) {
            return activity
        } else
            throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
    }
}
