/*
 * Koin definition that builds a CategorySuggestionsAdapter from the first value passed with the
 * lookup and never consults the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.components.CategorySuggestionsAdapter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategorySuggestionsAdapterDefinition :
    Function2<Scope, DefinitionParameters, CategorySuggestionsAdapter> {
    /**
     * Callers must supply that value through parametersOf when resolving the adapter.
     */
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CategorySuggestionsAdapter = CategorySuggestionsAdapter(parameters.component1())
}
