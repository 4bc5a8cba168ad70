/*
 * Resolves WishlistViewModel through Koin from the ViewModelStore of the owner that `from`
 * supplies, so fragments sharing that owner share wishlist state.
 */
package com.ralvilix.mns.fragment

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MainFragmentWishlistViewModelProvider(private val fragment:androidx.fragment.app.Fragment,private val qualifier:org.koin.core.qualifier.Qualifier?,private val from:Function0<androidx.lifecycle.ViewModelStoreOwner>,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<androidx.lifecycle.ViewModel> {
    override fun invoke(): androidx.lifecycle.ViewModel {
        // Koin builds the view model only when this store has none, and later calls get the stored
        // instance.
        return fragment.getSharedViewModel(com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel::class, qualifier, from, parameters)
    }
}
