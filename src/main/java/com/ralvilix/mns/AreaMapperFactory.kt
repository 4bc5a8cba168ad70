/*
 * Koin definition factory that builds a new AreaMapper on every call, ignoring both the scope and
 * any supplied parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.store.model.AreaMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AreaMapperFactory : Function2<Scope, DefinitionParameters, AreaMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AreaMapper {
        return AreaMapper()
    }
}
