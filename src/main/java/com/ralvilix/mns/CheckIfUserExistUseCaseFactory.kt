/*
 * Koin factory that assembles a CheckIfUserExistUseCase from two scope lookups: the
 * SocialRepository and a coroutine dispatcher.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.usecase.CheckIfUserExistUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CheckIfUserExistUseCaseFactory :
    Function2<Scope, DefinitionParameters, CheckIfUserExistUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CheckIfUserExistUseCase {
        val socialRepository: SocialRepository = scope.get()
        // Resolved through the "IoDispatcher" qualifier, so a CoroutineDispatcher must be
        // registered under exactly that name; an unqualified dispatcher will not match.
        val coroutineDispatcher: CoroutineDispatcher = scope.get(qualifier=named("IoDispatcher"))
        return CheckIfUserExistUseCase(socialRepository, coroutineDispatcher)
    }
}
