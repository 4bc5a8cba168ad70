package com.ralvilix.mns

import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.utils.SessionManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Singleton definition for [SessionManager]
 */

internal val SessionManagerDefinition: (Scope, DefinitionParameters) -> SessionManager = { scope, _ ->
    SessionManager(
        scope.get<TokenManager>()
    )
}
