/*
 * Asks the container's NetworkRequestFactory to create an implementation of the AuthApi interface,
 * and hands that to Koin as the auth API client.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.auth.AuthApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthApiDefinition : Function2<Scope, DefinitionParameters, AuthApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthApi =
        scope.get<NetworkRequestFactory>().createApiService(AuthApi::class.java)
}
