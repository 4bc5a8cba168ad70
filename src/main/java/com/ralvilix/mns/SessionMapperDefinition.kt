/*
 * Returns a new SessionMapper with no dependencies each time Koin invokes this definition.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.auth.model.SessionMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionMapperDefinition : Function2<Scope, DefinitionParameters, SessionMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SessionMapper = SessionMapper()
}
