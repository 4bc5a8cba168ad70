/*
 * Yields the host activity as the store owner for auth view models that are shared at activity
 * scope.
 */
package com.ralvilix.mns.fragment

class MainFragmentAuthStoreOwnerProvider(private val fragment:androidx.fragment.app.Fragment): Function0<androidx.lifecycle.ViewModelStoreOwner> {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner {
        val activity = fragment.activity
        // An unattached fragment has no activity, so this branch fails and the else branch throws
        // instead.
        if (activity != null) {
            return activity
        } else
            throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
    }
}
