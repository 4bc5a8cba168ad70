/*
 * Creates an AuthRepositoryImpl with a token endpoint and a register endpoint. Each endpoint
 * appends a fixed path to the mns.server.url system property, or uses a fixed default when that
 * property is unset. The remaining three arguments are resolved from the scope by type.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.auth.AuthRepositoryImpl
import com.ralvilix.core.domain.auth.model.AuthRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthRepositoryDef : (Scope, DefinitionParameters) -> AuthRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthRepository {
        return AuthRepositoryImpl(
            System.getProperty("mns.server.url")?.let { "$it/auth/v3/token" } ?: "https://api.retail.example/auth/v3/token",
            System.getProperty("mns.server.url")?.let { "$it/auth/v3/oAuth/register" } ?: "https://api.retail.example/auth/v3/oAuth/register",
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
