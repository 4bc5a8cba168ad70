/*
 * Builds a CityListAdapter each time the container is asked for one.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.store.adapters.CityListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CityListAdapterDefinition : Function2<Scope, DefinitionParameters, CityListAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CityListAdapter =
        CityListAdapter(itemClickListener = parameters.component1())
}
