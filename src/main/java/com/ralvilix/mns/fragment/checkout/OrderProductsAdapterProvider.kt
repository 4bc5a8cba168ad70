/*
 * Provides the OrderProductsAdapter from Koin's root scope on each invoke. Whether a new adapter
 * or a shared one comes back depends on how the definition is registered.
 */
package com.ralvilix.mns.fragment.checkout

import android.content.ComponentCallbacks

import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class OrderProductsAdapterProvider(private val componentCallbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<OrderProductsAdapter> {
    override fun invoke(): OrderProductsAdapter = componentCallbacks.getKoin().rootScope.get<OrderProductsAdapter>(OrderProductsAdapter::class, qualifier, parameters)
}
