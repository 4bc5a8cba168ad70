/*
 * Acts as a lazy source of AuthViewModel. Calling it resolves the view model through Koin's
 * getSharedViewModel on the held fragment, using the stored qualifier, owner supplier and
 * parameters.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class AuthViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) :
    () -> AuthViewModel {
    override fun invoke(): AuthViewModel {
        // Nothing is cached in this class, so each call resolves again. A null qualifier or null
        // parameters is passed to Koin as it is.
        return fragment.getSharedViewModel(
            clazz = AuthViewModel::class,
            qualifier = qualifier,
            from = from,
            parameters = parameters
        )
    }
}
