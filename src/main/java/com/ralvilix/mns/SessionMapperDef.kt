/*
 * Supplies a new SessionMapper on every call, using nothing from the scope or the definition
 * parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.auth.model.SessionMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionMapperDef : (Scope, DefinitionParameters) -> SessionMapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SessionMapper {
        return SessionMapper()
    }
}
