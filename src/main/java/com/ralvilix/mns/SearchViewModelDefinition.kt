/*
 * Koin definition that builds SearchViewModel from the container's SearchRepository, DataCaching
 * and Environment, each looked up by explicit type. The lookup parameters are ignored, so callers
 * need pass none.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import com.ralvilix.digital.core.util.DataCaching

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchViewModelDefinition : Function2<Scope, DefinitionParameters, SearchViewModel> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SearchViewModel =
        SearchViewModel(scope.get<SearchRepository>(), scope.get<DataCaching>(), scope.get<Environment>())
}
