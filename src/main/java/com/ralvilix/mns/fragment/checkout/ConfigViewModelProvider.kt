/*
 * Fetches the ConfigViewModel from Koin on each call, keyed to the store owner that from yields.
 * Every caller using the same owner gets the same instance.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ConfigViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?) : Function0<ViewModel> {
    /**
     * A null qualifier or parameters means Koin uses its default definition without extra
     * arguments.
     */
    override fun invoke(): ViewModel = fragment.getSharedViewModel<ConfigViewModel>(ConfigViewModel::class, qualifier, from, parameters)
}
