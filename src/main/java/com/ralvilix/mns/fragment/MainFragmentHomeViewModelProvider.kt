/*
 * Gets HomeViewModel through Koin from the ViewModelStore of the owner that `from` returns, so
 * every fragment on that owner sees the same instance.
 */
package com.ralvilix.mns.fragment

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MainFragmentHomeViewModelProvider(private val fragment:androidx.fragment.app.Fragment,private val qualifier:org.koin.core.qualifier.Qualifier?,private val from:Function0<androidx.lifecycle.ViewModelStoreOwner>,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<androidx.lifecycle.ViewModel> {
    override fun invoke(): androidx.lifecycle.ViewModel {
        // The qualifier must match the one used in the definition, or Koin cannot resolve it.
        return fragment.getSharedViewModel(com.ralvilix.core.presentation.home.viewmodels.HomeViewModel::class, qualifier, from, parameters)
    }
}
