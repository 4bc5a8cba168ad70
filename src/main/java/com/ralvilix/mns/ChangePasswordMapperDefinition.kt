/*
 * Gives back a new ChangePasswordMapper on each call. It takes no constructor arguments, so the
 * scope and the parameters go unused.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChangePasswordMapperDefinition : (Scope, DefinitionParameters) -> ChangePasswordMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChangePasswordMapper {
        return ChangePasswordMapper()
    }

}
