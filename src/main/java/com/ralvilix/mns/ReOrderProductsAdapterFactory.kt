/*
 * Returns a fresh ReOrderProductsAdapter for Koin without reading the injection parameters it
 * receives.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.order.adapters.ReOrderProductsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ReOrderProductsAdapterFactory: Scope.(DefinitionParameters) -> ReOrderProductsAdapter = { ReOrderProductsAdapter() }
