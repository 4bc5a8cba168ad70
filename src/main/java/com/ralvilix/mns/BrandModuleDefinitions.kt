/*
 * Registers the brand feature on a Koin module. The API client and the repository are singletons,
 * the mapper is rebuilt per lookup, and the view model is bound through Koin's view-model DSL.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.brand.BrandApi
import com.ralvilix.core.data.brand.model.BrandMapper
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.presentation.shop.adapters.BrandAdapter
import com.ralvilix.core.presentation.shop.viewmodel.BrandViewModel
import kotlin.Unit
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object BrandModuleDefinitions : Function1<Module, Unit> {
    override operator fun invoke(module: Module) {
        module.single<BrandApi>(definition = BrandApiDefinition)
        module.factory<BrandMapper>(definition = BrandMapperDefinition)

        module.single<BrandRepository>(definition = BrandRepositoryDefinition)

        module.viewModel<BrandViewModel>(definition = BrandViewModelDefinition)

        // The adapter is a factory, so each request builds a new instance around the click
        // listener passed in that request's parameters.
        module.factory<BrandAdapter>(definition = BrandAdapterDefinition)
    }
}
