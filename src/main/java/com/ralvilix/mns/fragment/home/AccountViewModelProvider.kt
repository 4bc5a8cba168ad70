/*
 * Resolves the AccountViewModel whenever it is invoked as a no-argument function. It delegates to
 * Koin's getSharedViewModel on the stored fragment, passing the qualifier, owner supplier and
 * parameters it was built with.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class AccountViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> AccountViewModel {
    override fun invoke(): AccountViewModel {
        // Each invoke asks Koin again. The from supplier is handed over without being called here,
        // so the store owner is only picked when Koin resolves the view model.
        return fragment.getSharedViewModel(
            clazz = AccountViewModel::class,
            qualifier = qualifier,
            from = from,
            parameters = parameters
        )
    }
}
