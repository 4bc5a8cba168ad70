/*
 * Builds an AreaListAdapter each time the container is asked for one.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.store.adapters.AreaListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AreaListAdapterDefinition : Function2<Scope, DefinitionParameters, AreaListAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AreaListAdapter =
        AreaListAdapter(itemClickListener = parameters.component1())
}
