/*
 * Registers the content feature's Koin bindings in a given module, and each binding hands
 * construction to its Definition object.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.ContentApi
import com.ralvilix.core.data.search.model.ContentMapper
import com.ralvilix.core.domain.search.ContentRepository
import com.ralvilix.core.presentation.shop.viewmodel.ContentViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object ContentModuleBlock : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            // single keeps one shared instance per Koin container, factory builds a new mapper on
            // every lookup, and viewModel ties the instance to a ViewModel owner.
            single<ContentApi>(definition = ContentApiDefinition)
            factory<ContentMapper>(definition = ContentMapperDefinition)
            single<ContentRepository>(definition = ContentRepositoryDefinition)
            viewModel<ContentViewModel>(definition = ContentViewModelDefinition)
        }
    }
}
