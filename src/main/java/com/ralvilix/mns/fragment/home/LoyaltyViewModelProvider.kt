/*
 * Resolves LoyaltyViewModel when invoked. It calls Koin's getSharedViewModel on the held fragment
 * with the stored qualifier, owner supplier and parameters, and it keeps no instance between
 * calls.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class LoyaltyViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) :
    () -> LoyaltyViewModel {
    override fun invoke(): LoyaltyViewModel {
        // The from supplier goes to Koin uncalled, so the store owner is only looked up when the
        // view model is resolved.
        return fragment.getSharedViewModel(
            clazz = LoyaltyViewModel::class,
            qualifier = qualifier,
            from = from,
            parameters = parameters
        )
    }
}
