/*
 * Koin factory that obtains the SearchApi service by asking the NetworkRequestFactory held in the
 * scope to create it.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.search.SearchApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchApiFactory : Function2<Scope, DefinitionParameters, SearchApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchApi {
        val networkRequestFactory: NetworkRequestFactory = scope.get()
        // The Class token tells createApiService which interface to build; SearchModuleInit
        // registers this as single, so it runs once per container.
        return networkRequestFactory.createApiService(SearchApi::class.java)
    }
}
