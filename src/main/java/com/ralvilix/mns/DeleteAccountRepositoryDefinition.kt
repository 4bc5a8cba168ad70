/*
 * Builds DeleteAccountRepositoryImpl from an API service and a mapper, both resolved from the
 * scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.delete.DeleteAccountRepositoryImpl
import com.ralvilix.core.domain.account.delete.DeleteAccountRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteAccountRepositoryDefinition : (Scope, DefinitionParameters) -> DeleteAccountRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteAccountRepository {
        // Callers receive only the domain DeleteAccountRepository type, so they never depend on
        // the data-layer implementation class.
        return DeleteAccountRepositoryImpl(
            deleteAccountApi = scope.get(),
            deleteAccountMapper = scope.get()
        )
    }
}
