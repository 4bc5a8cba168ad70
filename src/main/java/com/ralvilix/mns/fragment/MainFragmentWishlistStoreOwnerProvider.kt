/*
 * Hands the host activity back as the ViewModelStoreOwner for wishlist view models shared at
 * activity scope.
 */
package com.ralvilix.mns.fragment

class MainFragmentWishlistStoreOwnerProvider(private val fragment:androidx.fragment.app.Fragment): Function0<androidx.lifecycle.ViewModelStoreOwner> {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner {
        val activity = fragment.activity
        // A detached fragment has no activity, so this path throws instead of returning a store.
        if (activity != null) {
            return activity
        } else
            throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
    }
}
