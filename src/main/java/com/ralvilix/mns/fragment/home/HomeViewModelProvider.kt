/*
 * Gets the HomeViewModel held by the store owner that from supplies, so fragments given the same
 * owner, such as the activity from ActivityStoreOwnerProvider, share one instance; the qualifier
 * and parameters go to Koin unchanged.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class HomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel<HomeViewModel>(qualifier, from, parameters)
}
