/*
 * Builds the categories use case from the category repository and a coroutine dispatcher. The
 * dispatcher is selected by name, so the use case runs with whichever dispatcher the container
 * binds under that qualifier.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.usecase.CategoriesUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CategoriesUseCaseDefinition : Function2<Scope, DefinitionParameters, CategoriesUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategoriesUseCase =
        CategoriesUseCase(
            scope.get<CategoryRepository>(),
            scope.get<CoroutineDispatcher>(named("IoDispatcher")),
        )
}
