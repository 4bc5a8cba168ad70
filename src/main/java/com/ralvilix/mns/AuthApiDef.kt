/*
 * Builds the AuthApi service by asking the container's NetworkRequestFactory to create it from the
 * AuthApi interface class. The definition parameters are ignored.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.auth.AuthApi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthApiDef : (Scope, DefinitionParameters) -> AuthApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthApi {
        return scope.get<NetworkRequestFactory>().createApiService(AuthApi::class.java)
    }
}
