/*
 * Builds a StoreListAdapter each time the container is asked for one.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.store.adapters.StoreListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoreListAdapterDefinition : Function2<Scope, DefinitionParameters, StoreListAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StoreListAdapter =
        StoreListAdapter(itemClickListener = parameters.component1())
}
