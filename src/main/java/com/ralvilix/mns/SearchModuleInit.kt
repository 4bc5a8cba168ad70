/*
 * Registers the search feature's Koin definitions on a given module, each delegating construction
 * to its matching factory object and forwarding the current scope and parameters. Definitions are
 * resolved lazily, so the order of registration here does not limit resolution; SearchRepository
 * and SearchViewModel pull their dependencies from the scope when first requested.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.SearchApi
import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.core.presentation.shop.components.CategorySuggestionsAdapter
import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object SearchModuleInit : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // single: one SearchApi and one SearchRepository are shared across the container, while
        // the mapper and adapter are rebuilt on each request.
        module.single<SearchApi> {
            SearchApiFactory.invoke(this, it)
        }
        module.factory<SearchSuggestionMapper> {
            SearchSuggestionMapperFactory.invoke(this, it)
        }
        module.single<SearchRepository> {
            SearchRepositoryFactory.invoke(this, it)
        }
        module.viewModel<SearchViewModel> {
            SearchViewModelFactory.invoke(this, it)
        }
        // Registered as factory because the adapter takes a per-request parameter, so each
        // injection site gets its own instance.
        module.factory<CategorySuggestionsAdapter> {
            CategorySuggestionsAdapterFactory.invoke(this, it)
        }
    }
}
