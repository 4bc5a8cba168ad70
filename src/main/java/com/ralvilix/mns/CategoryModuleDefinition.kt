/*
 * Registers the category feature's Koin definitions, and each lambda hands its scope and
 * parameters to a builder function.
 */
package com.ralvilix.mns

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val categoryModule = module {
    single { CategoryApiDefinition(this, it) }
    factory { CategoryMapperDefinition(this, it) }
    // The API and repository are shared singletons, while the other definitions are built anew on
    // each request.
    single { CategoryRepositoryDefinition(this, it) }
    factory { CategoriesUseCaseDefinition(this, it) }
    viewModel { CategoryViewModelDefinition(this, it) }
    factory { CategoryAdapterDefinition(this, it) }
    factory { ExpandableCategoryAdapterDefinition(this, it) }
}
