/*
 * Koin definition factory that returns a new SocialMapper on each call; neither the scope nor the
 * parameters are consulted.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.social.model.SocialMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocialMapperFactory : Function2<Scope, DefinitionParameters, SocialMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SocialMapper {
        return SocialMapper()
    }
}
