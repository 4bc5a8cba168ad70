package com.ralvilix.mns

import com.ralvilix.core.data.TokenAuthenticator
import com.ralvilix.core.data.TokenManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory definition for [TokenAuthenticator]
 */

internal val TokenAuthenticatorDefinition: (Scope, DefinitionParameters) -> TokenAuthenticator =
    { scope, _ ->
        TokenAuthenticator(
            scope.get<TokenManager>()
        )
    }
