/*
 * Koin definition factory that creates a new SearchSuggestionMapper with no dependencies, ignoring
 * the scope and parameters it receives.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchSuggestionMapperFactory : Function2<Scope, DefinitionParameters, SearchSuggestionMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchSuggestionMapper {
        return SearchSuggestionMapper()
    }
}
