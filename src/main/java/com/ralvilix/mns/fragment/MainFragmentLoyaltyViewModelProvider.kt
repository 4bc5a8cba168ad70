/*
 * Resolves LoyaltyViewModel through Koin in the store of the owner that `from` yields, so the
 * instance is reused while that owner's store exists.
 */
package com.ralvilix.mns.fragment

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class MainFragmentLoyaltyViewModelProvider(private val fragment:androidx.fragment.app.Fragment,private val qualifier:org.koin.core.qualifier.Qualifier?,private val from:Function0<androidx.lifecycle.ViewModelStoreOwner>,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<androidx.lifecycle.ViewModel> {
    override fun invoke(): androidx.lifecycle.ViewModel {
        // If `from` throws because the activity is missing, no LoyaltyViewModel is returned.
        return fragment.getSharedViewModel(com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel::class, qualifier, from, parameters)
    }
}
