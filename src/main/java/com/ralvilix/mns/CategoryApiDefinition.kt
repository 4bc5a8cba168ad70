/*
 * Asks the NetworkRequestFactory from the container to create an implementation of the CategoryApi
 * interface, which Koin uses as the category API client.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.category.CategoryApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoryApiDefinition : Function2<Scope, DefinitionParameters, CategoryApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategoryApi =
        scope.get<NetworkRequestFactory>().createApiService(CategoryApi::class.java)
}
