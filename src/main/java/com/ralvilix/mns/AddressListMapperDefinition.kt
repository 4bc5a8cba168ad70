/*
 * Koin definition producing a fresh AddressListMapper on every invocation; neither the scope nor
 * the definition parameters are read.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.address.model.AddressListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddressListMapperDefinition : Function2<Scope, DefinitionParameters, AddressListMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = AddressListMapper()
}
