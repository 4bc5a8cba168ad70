/*
 * Koin factory that creates the StoresApi service through the NetworkRequestFactory resolved from
 * the scope, passing the interface's Class token.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.store.StoresApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoresApiFactory : Function2<Scope, DefinitionParameters, StoresApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StoresApi {
        return scope.get<NetworkRequestFactory>().createApiService(StoresApi::class.java)
    }
}
