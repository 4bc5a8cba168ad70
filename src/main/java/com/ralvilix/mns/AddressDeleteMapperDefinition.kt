/*
 * Koin definition that builds a new AddressDeleteMapper on every invocation, ignoring both the
 * scope and any definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddressDeleteMapperDefinition : Function2<Scope, DefinitionParameters, AddressDeleteMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = AddressDeleteMapper()
}
