/*
 * Builds a SortOptionListAdapter for Koin from the first value the caller passes as an injection
 * parameter.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.refinement.adapters.SortOptionListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SortOptionListAdapterFactory: Scope.(DefinitionParameters) -> SortOptionListAdapter = { SortOptionListAdapter(it.component1()) }
