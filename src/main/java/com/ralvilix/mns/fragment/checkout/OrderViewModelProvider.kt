/*
 * Retrieves the OrderViewModel as a shared Koin view model from the owner given by from. Holders
 * of the same owner therefore see one order state between them.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class OrderViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?) : Function0<ViewModel> {
    /**
     * Koin receives the qualifier and parameters unchanged and builds the model only on first
     * request for that owner.
     */
    override fun invoke(): ViewModel = fragment.getSharedViewModel<OrderViewModel>(OrderViewModel::class, qualifier, from, parameters)
}
