/*
 * Obtains the LoyaltyViewModel through Koin's shared view model lookup, which ties its lifetime to
 * the store owner returned by from rather than to the fragment.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class LoyaltyViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?) : Function0<ViewModel> {
    /**
     * The qualifier and parameters are forwarded as given to choose and construct the definition.
     */
    override fun invoke(): ViewModel = fragment.getSharedViewModel<LoyaltyViewModel>(LoyaltyViewModel::class, qualifier, from, parameters)
}
