/*
 * Resolves the AuthViewModel through Koin when invoked. It is shared from whatever store owner the
 * supplied from function returns, not scoped to the fragment itself.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AuthViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?) : Function0<ViewModel> {
    /**
     * The qualifier and parameters pass through unchanged to select and build the Koin definition.
     */
    override fun invoke(): ViewModel = fragment.getSharedViewModel<AuthViewModel>(AuthViewModel::class, qualifier, from, parameters)
}
