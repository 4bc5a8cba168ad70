/*
 * On invoke, resolves AccountViewModel through Koin from the ViewModelStore of whichever owner
 * `from` yields, so fragments sharing that owner share the instance.
 */
package com.ralvilix.mns.fragment

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MainFragmentAccountViewModelProvider(private val fragment:androidx.fragment.app.Fragment,private val qualifier:org.koin.core.qualifier.Qualifier?,private val from:Function0<androidx.lifecycle.ViewModelStoreOwner>,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<androidx.lifecycle.ViewModel> {
    override fun invoke(): androidx.lifecycle.ViewModel {
        // If `from` throws, for example because the activity is missing, no view model is
        // returned.
        return fragment.getSharedViewModel(com.ralvilix.core.presentation.account.viewmodel.AccountViewModel::class, qualifier, from, parameters)
    }
}
