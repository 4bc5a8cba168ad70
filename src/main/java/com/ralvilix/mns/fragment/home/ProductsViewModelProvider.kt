/*
 * Supplies ProductsViewModel as a no-argument function. Each invoke goes through Koin's
 * getViewModel on the held LifecycleOwner rather than a shared owner, and forwards the optional
 * qualifier and parameters.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.LifecycleOwner
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class ProductsViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) :
    () -> ProductsViewModel {
    override fun invoke(): ProductsViewModel {
        return owner.getViewModel(
            clazz = ProductsViewModel::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
