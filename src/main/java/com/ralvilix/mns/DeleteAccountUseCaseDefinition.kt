/*
 * Creates DeleteAccountUseCase from the scope's DeleteAccountRepository and a dispatcher
 * registered under the name IoDispatcher.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.usecase.DeleteAccountUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object DeleteAccountUseCaseDefinition : (Scope, DefinitionParameters) -> DeleteAccountUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteAccountUseCase {
        // The dispatcher must be looked up with its qualifier, because an unqualified get would
        // not match a named definition.
        return DeleteAccountUseCase(
            deleteAccountRepository = scope.get(),
            ioDispatcher = scope.get(qualifier = named("IoDispatcher"))
        )
    }
}
