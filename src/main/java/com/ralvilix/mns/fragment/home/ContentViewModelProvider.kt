/*
 * Supplies ContentViewModel as a no-argument function. Each call goes through Koin's getViewModel
 * on the held LifecycleOwner rather than a shared owner, and forwards the optional qualifier and
 * parameter definition unchanged.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.LifecycleOwner
import com.ralvilix.core.presentation.shop.viewmodel.ContentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class ContentViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) :
    () -> ContentViewModel {
    override fun invoke(): ContentViewModel {
        return owner.getViewModel(
            clazz = ContentViewModel::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
