/*
 * Creates a new ProductListStateAdapter for Koin and ignores any injection parameters supplied.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.adapters.ProductListStateAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ProductListStateAdapterFactory: Scope.(DefinitionParameters) -> ProductListStateAdapter = { ProductListStateAdapter() }
