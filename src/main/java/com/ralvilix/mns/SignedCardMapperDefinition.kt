/*
 * Koin definition that builds a new SignedCardMapper on every invocation, ignoring both the scope
 * and any definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SignedCardMapperDefinition : Function2<Scope, DefinitionParameters, SignedCardMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SignedCardMapper()
}
