/*
 * Provides the host activity as the store owner, so category view models live at activity scope.
 */
package com.ralvilix.mns.fragment

class MainFragmentCategoryStoreOwnerProvider(private val fragment:androidx.fragment.app.Fragment): Function0<androidx.lifecycle.ViewModelStoreOwner> {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner {
        val activity = fragment.activity
        // Null means there is no host activity yet or any longer, so the else branch throws.
        if (activity != null) {
            return activity
        } else
            throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
    }
}
