/*
 * Koin definition that asks the container's NetworkRequestFactory to create the SearchApi service
 * and ignores the lookup parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.search.SearchApi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchApiDefinition : Function2<Scope, DefinitionParameters, SearchApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchApi =
        scope.get<NetworkRequestFactory>().createApiService(SearchApi::class.java)
}
