/*
 * Builds a ProductListAdapter from the first injection parameter and a second argument resolved
 * from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.adapters.ProductListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ProductListAdapterFactory: Scope.(DefinitionParameters) -> ProductListAdapter = { ProductListAdapter(it.component1(), get()) }
