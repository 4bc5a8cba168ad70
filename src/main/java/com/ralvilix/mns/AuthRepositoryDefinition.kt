/*
 * Builds the auth repository from the API client and the session mapper, both resolved from the
 * calling scope. Because the mapper is a factory binding, each repository created here gets its
 * own mapper.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.auth.AuthApi
import com.ralvilix.core.data.auth.AuthRepositoryImpl
import com.ralvilix.core.data.auth.model.SessionMapper
import com.ralvilix.core.domain.auth.model.AuthRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthRepositoryDefinition : Function2<Scope, DefinitionParameters, AuthRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthRepository =
        AuthRepositoryImpl(
            scope.get<AuthApi>(),
            scope.get<SessionMapper>(),
        )
}
