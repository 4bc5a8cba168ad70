/*
 * Builds the ContentRepository as a ContentRepositoryImpl with two dependencies taken from the
 * scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.ContentRepositoryImpl
import com.ralvilix.core.domain.search.ContentRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: ContentRepositoryDefinition
 *
 */

internal object ContentRepositoryDefinition : (Scope, DefinitionParameters) -> ContentRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContentRepository =
            ContentRepositoryImpl(
                    scope.get(),
                    scope.get(),
            )
}
