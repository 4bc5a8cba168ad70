/*
 * Asks the NetworkRequestFactory from the container to create an implementation of the BrandApi
 * interface, which Koin uses as the brand API client.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.brand.BrandApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrandApiDefinition : Function2<Scope, DefinitionParameters, BrandApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BrandApi =
        scope.get<NetworkRequestFactory>().createApiService(BrandApi::class.java)
}
