/*
 * Creates the ConfigApi service by asking the scope's NetworkRequestFactory to build an
 * implementation for the ConfigApi class.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.config.ConfigApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun ConfigApiDefinition(scope: Scope, params: DefinitionParameters): ConfigApi =
    scope.get<NetworkRequestFactory>(
        parameters = null,
        qualifier = null,
    ).createApiService(
        service = ConfigApi::class.java,
    )
