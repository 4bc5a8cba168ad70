/*
 * Registers the category feature on a Koin module. The API client and the repository are
 * singletons, while the mapper and the categories use case are built anew on every lookup.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.category.CategoryApi
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.usecase.CategoriesUseCase
import kotlin.Unit
import org.koin.core.module.Module

internal object CategoryModuleDefinitions : Function1<Module, Unit> {
    override operator fun invoke(module: Module) {
        module.single<CategoryApi>(definition = CategoryApiDefinition)
        module.factory<CategoryMapper>(definition = CategoryMapperDefinition)

        module.single<CategoryRepository>(definition = CategoryRepositoryDefinition)

        module.factory<CategoriesUseCase>(definition = CategoriesUseCaseDefinition)
    }
}
