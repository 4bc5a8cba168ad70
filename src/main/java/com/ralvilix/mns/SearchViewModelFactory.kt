/*
 * Koin factory that creates a SearchViewModel without using any definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchViewModelFactory : Function2<Scope, DefinitionParameters, SearchViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchViewModel {
        // All three constructor arguments are resolved from the scope by their inferred types.
        return SearchViewModel(scope.get(), scope.get(), scope.get())
    }
}
