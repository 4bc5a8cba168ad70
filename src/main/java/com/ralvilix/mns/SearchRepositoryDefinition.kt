/*
 * Koin definition that assembles SearchRepositoryImpl from four collaborators taken from the
 * container and exposes it only as the SearchRepository interface.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.search.SearchApi
import com.ralvilix.core.data.search.SearchRepositoryImpl
import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.domain.search.SearchRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchRepositoryDefinition : Function2<Scope, DefinitionParameters, SearchRepository> {
    /**
     * Explicit type arguments make each lookup exact. All four types must be registered, or
     * resolution fails when the repository is first built.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchRepository =
        SearchRepositoryImpl(
            scope.get<SearchApi>(),
            scope.get<SearchSuggestionMapper>(),
            scope.get<Environment>(),
            scope.get<AlgoliaDataFactory>()
        )
}
