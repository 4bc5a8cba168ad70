/*
 * Koin factory that builds a CategorySuggestionsAdapter from values the caller passes at injection
 * time rather than from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.components.CategorySuggestionsAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategorySuggestionsAdapterFactory :
    Function2<Scope, DefinitionParameters, CategorySuggestionsAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategorySuggestionsAdapter {
        // The first definition parameter becomes the constructor argument, so the caller must
        // supply at least one parameter when requesting the adapter.
        return CategorySuggestionsAdapter(parameters.component1())
    }
}
