package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Singleton definition for [AppEnvironment]
 * Returns the same instance across the entire application lifecycle
 */
internal val EnvironmentDefinition: (Scope, DefinitionParameters) -> Environment = { _, _ ->
    AppEnvironment()
}
