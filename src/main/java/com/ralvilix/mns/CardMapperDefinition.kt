/*
 * Koin definition producing a fresh CardMapper on every invocation, reading neither the scope nor
 * the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.card.model.CardMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CardMapperDefinition : Function2<Scope, DefinitionParameters, CardMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CardMapper()
}
