/*
 * Builds a BasketItemAdapter for Koin from the caller's first injection parameter.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.order.BasketItemAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val BasketItemAdapterFactory: Scope.(DefinitionParameters) -> BasketItemAdapter = { BasketItemAdapter(it.component1()) }
