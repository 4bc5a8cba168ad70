package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Singleton definition for [NetworkRequestFactory]
 * Returns the shared object
 */

internal val NetworkRequestFactoryDefinition: (Scope, DefinitionParameters) -> NetworkRequestFactory =
    { _, _ ->
        NetworkRequestFactory
    }
