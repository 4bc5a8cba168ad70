/*
 * Fetches AuthViewModel through Koin's getSharedViewModel, with the store chosen by the owner that
 * `from` supplies, so fragments on the same owner get one instance.
 */
package com.ralvilix.mns.fragment

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MainFragmentAuthViewModelProvider(private val fragment:androidx.fragment.app.Fragment,private val qualifier:org.koin.core.qualifier.Qualifier?,private val from:Function0<androidx.lifecycle.ViewModelStoreOwner>,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<androidx.lifecycle.ViewModel> {
    override fun invoke(): androidx.lifecycle.ViewModel {
        // The qualifier and parameters pick and configure the definition only when the store has
        // no AuthViewModel yet.
        return fragment.getSharedViewModel(com.ralvilix.core.presentation.config.viewmodel.AuthViewModel::class, qualifier, from, parameters)
    }
}
