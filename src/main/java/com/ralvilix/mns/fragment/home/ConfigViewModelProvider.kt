/*
 * Resolves ConfigViewModel on each invoke through Koin's getViewModel on the stored
 * LifecycleOwner. It uses no separate store-owner supplier, so the instance belongs to that owner,
 * with the optional qualifier and parameters passed straight through.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.LifecycleOwner
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class ConfigViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) :
    () -> ConfigViewModel {
    override fun invoke(): ConfigViewModel {
        return owner.getViewModel(
            clazz = ConfigViewModel::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
