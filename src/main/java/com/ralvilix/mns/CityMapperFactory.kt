/*
 * Koin definition factory that returns a new CityMapper on every call, using neither the scope nor
 * the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.store.model.CityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CityMapperFactory : Function2<Scope, DefinitionParameters, CityMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CityMapper {
        return CityMapper()
    }
}
