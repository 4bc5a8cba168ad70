/*
 * Koin definition producing a fresh ProfileMapper on every invocation, reading neither the scope
 * nor the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.model.ProfileMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileMapperDefinition : Function2<Scope, DefinitionParameters, ProfileMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProfileMapper()
}
