/*
 * Returns a fresh ReOrderDetailsProductsAdapter for Koin; the injection parameters it receives are
 * never read.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ReOrderDetailsProductsAdapterFactory: Scope.(DefinitionParameters) -> ReOrderDetailsProductsAdapter = { ReOrderDetailsProductsAdapter() }
