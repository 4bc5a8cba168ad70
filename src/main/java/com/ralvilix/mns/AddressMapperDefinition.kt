/*
 * Koin definition producing a fresh AddressMapper on every invocation, reading neither the scope
 * nor the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.address.model.AddressMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddressMapperDefinition : Function2<Scope, DefinitionParameters, AddressMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = AddressMapper()
}
