package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.RequestInterceptor
import com.ralvilix.core.data.TokenManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory definition for [RequestInterceptor]
 * Creates a new instance on each resolution, using the environment locale
 */

internal val RequestInterceptorDefinition: (Scope, DefinitionParameters) -> RequestInterceptor =
    { scope, _ ->
        val env = scope.get<Environment>()
        RequestInterceptor(
            scope.get<TokenManager>(),
            env.locale,
            // app version sent with requests
            "3.2.7"
        )
    }
