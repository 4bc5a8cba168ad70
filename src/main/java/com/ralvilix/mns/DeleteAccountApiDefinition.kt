/*
 * Supplies DeleteAccountApi the same way AddressApi is supplied: the NetworkRequestFactory from
 * the scope builds the service from the interface class. The parameters are not read.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.delete.DeleteAccountApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteAccountApiDefinition : (Scope, DefinitionParameters) -> DeleteAccountApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteAccountApi {
        return scope.get<NetworkRequestFactory>().createApiService(DeleteAccountApi::class.java)
    }
}
