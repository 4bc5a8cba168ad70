/*
 * Gives back a new RegisterMapper on every call. It needs nothing from the scope or from the
 * definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.model.RegisterMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RegisterMapperDefinition : (Scope, DefinitionParameters) -> RegisterMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): RegisterMapper {
        return RegisterMapper()
    }

}
