/*
 * Koin definition producing a fresh DiscountMapper on every invocation, reading neither the scope
 * nor the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.banner.model.DiscountMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DiscountMapperDefinition : Function2<Scope, DefinitionParameters, DiscountMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DiscountMapper()
}
