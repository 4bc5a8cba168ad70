/*
 * Koin definition that gets a ProfileApi by resolving the NetworkRequestFactory from the scope and
 * asking it to create the service from ProfileApi's Java class.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.ProfileApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileApiDefinition : Function2<Scope, DefinitionParameters, ProfileApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileApi =
        scope.get<NetworkRequestFactory>().createApiService(ProfileApi::class.java)
}
