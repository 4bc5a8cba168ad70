/*
 * Supplies AddressApi by asking the scope's NetworkRequestFactory to create an implementation of
 * the interface from its class. The parameters are not used.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.address.AddressApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddressApiDefinition : (Scope, DefinitionParameters) -> AddressApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddressApi {
        return scope.get<NetworkRequestFactory>().createApiService(AddressApi::class.java)
    }
}
