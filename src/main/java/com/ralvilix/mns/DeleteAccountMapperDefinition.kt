/*
 * Returns a freshly constructed DeleteAccountMapper on every invocation. It takes no dependencies
 * from the scope or from the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.delete.model.DeleteAccountMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteAccountMapperDefinition : (Scope, DefinitionParameters) -> DeleteAccountMapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteAccountMapper {
        return DeleteAccountMapper()
    }
}
