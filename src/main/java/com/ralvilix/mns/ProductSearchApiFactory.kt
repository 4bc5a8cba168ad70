/*
 * Produces the ProductSearchApi network client by asking the registered NetworkRequestFactory to
 * create a service for that interface.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.product.ProductSearchApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductSearchApiFactory : (Scope, DefinitionParameters) -> ProductSearchApi {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProductSearchApi {
        // The API has no hand-written implementation here, and its instance comes entirely from
        // createApiService.
        return scope.get<NetworkRequestFactory>().createApiService(ProductSearchApi::class.java)
    }
}
