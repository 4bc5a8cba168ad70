/*
 * A Koin definition that builds the AlgoliaDataFactory. It resolves five constructor arguments
 * from the scope and passes a fixed string literal in the fifth position.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.algolia.AlgoliaDataFactoryImpl
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: AlgoliaDataFactoryDefinition
 */

internal object AlgoliaDataFactoryDefinition : (Scope, DefinitionParameters) -> AlgoliaDataFactory {
    /**
     * Each scope.get() takes its type from the matching constructor parameter.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AlgoliaDataFactory =
        AlgoliaDataFactoryImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            "3.2.7",
            scope.get()
        )
}
