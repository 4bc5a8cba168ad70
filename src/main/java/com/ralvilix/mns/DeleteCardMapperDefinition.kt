/*
 * Koin definition that builds a new DeleteCardMapper on every invocation, ignoring both the scope
 * and any definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeleteCardMapperDefinition : Function2<Scope, DefinitionParameters, DeleteCardMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DeleteCardMapper()
}
