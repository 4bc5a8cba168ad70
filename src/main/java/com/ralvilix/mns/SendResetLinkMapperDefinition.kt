/*
 * Returns a freshly built SendResetLinkMapper on each invocation. It takes no dependencies from
 * the scope or from the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.model.SendResetLinkMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SendResetLinkMapperDefinition : (Scope, DefinitionParameters) -> SendResetLinkMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SendResetLinkMapper {
        return SendResetLinkMapper()
    }

}
