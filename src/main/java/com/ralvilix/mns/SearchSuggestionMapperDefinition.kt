/*
 * Koin definition that creates a new SearchSuggestionMapper with no dependencies and ignores both
 * the scope and the lookup parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.model.SearchSuggestionMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchSuggestionMapperDefinition : Function2<Scope, DefinitionParameters, SearchSuggestionMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchSuggestionMapper =
        SearchSuggestionMapper()
}
