/*
 * A Koin definition that returns a new ContentMapper with no dependencies. ContentModuleBlock
 * registers it as a factory, so every lookup gets a new instance.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.model.ContentMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: ContentMapperDefinition
 *
 */

internal object ContentMapperDefinition : (Scope, DefinitionParameters) -> ContentMapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ContentMapper()
}
