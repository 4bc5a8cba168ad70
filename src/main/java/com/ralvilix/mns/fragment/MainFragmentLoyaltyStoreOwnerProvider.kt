/*
 * Gives the host activity as the store owner, so loyalty view models are kept at activity scope.
 */
package com.ralvilix.mns.fragment

class MainFragmentLoyaltyStoreOwnerProvider(private val fragment:androidx.fragment.app.Fragment): Function0<androidx.lifecycle.ViewModelStoreOwner> {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner {
        val activity = fragment.activity
        // This is valid only while the fragment is attached, and any other call throws
        // TypeCastException.
        if (activity != null) {
            return activity
        } else
            throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
    }
}
