package com.ralvilix.mns

import com.ralvilix.core.data.SecureTokenStorage
import com.ralvilix.core.data.TokenManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Singleton definition for [TokenManager]
 * Manages tokens with secure storage
 */

internal val TokenManagerDefinition: (Scope, DefinitionParameters) -> TokenManager = { scope, _ ->
    TokenManager(
        scope.get<SecureTokenStorage>()
    )
}
