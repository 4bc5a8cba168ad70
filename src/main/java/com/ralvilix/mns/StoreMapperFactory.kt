/*
 * Koin definition factory that creates a new StoreMapper per call, with no dependencies drawn from
 * the scope or parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.store.model.StoreMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoreMapperFactory : Function2<Scope, DefinitionParameters, StoreMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StoreMapper {
        return StoreMapper()
    }
}
