/*
 * Koin factory producing a fresh CheckIfUserExistMapper with no dependencies; the scope and
 * parameters are accepted only to fit the definition signature.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.social.model.CheckIfUserExistMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckIfUserExistMapperFactory : Function2<Scope, DefinitionParameters, CheckIfUserExistMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CheckIfUserExistMapper {
        return CheckIfUserExistMapper()
    }
}
