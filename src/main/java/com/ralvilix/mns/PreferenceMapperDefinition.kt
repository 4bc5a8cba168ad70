/*
 * Hands back a new PreferenceMapper on each call. The mapper takes no constructor arguments, so
 * the scope and the parameters go unused.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.model.PreferenceMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PreferenceMapperDefinition : (Scope, DefinitionParameters) -> PreferenceMapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PreferenceMapper {
        return PreferenceMapper()
    }
}
