/*
 * Creates the ContentApi service through the NetworkRequestFactory found in the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.search.ContentApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: ContentApiDefinition
 *
 */

internal object ContentApiDefinition : (Scope, DefinitionParameters) -> ContentApi {
    /**
     * The factory builds the instance from the ContentApi class object it is given.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<NetworkRequestFactory>()
            .createApiService(ContentApi::class.java)
}
