/*
 * Returns a new ProfileUpdateMapper each time it is invoked. Nothing is read from the scope or
 * from the definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileUpdateMapperDefinition : (Scope, DefinitionParameters) -> ProfileUpdateMapper {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileUpdateMapper {
        return ProfileUpdateMapper()
    }

}
