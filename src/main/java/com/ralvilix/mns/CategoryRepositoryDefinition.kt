/*
 * Builds the category repository from three dependencies resolved from the scope: the API client,
 * a mapper and the Environment. Since the mapper is itself built from the Environment's brand
 * name, the repository sees that configuration both directly and through the mapper.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.category.CategoryApi
import com.ralvilix.core.data.category.CategoryRepositoryImpl
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.domain.category.CategoryRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoryRepositoryDefinition : Function2<Scope, DefinitionParameters, CategoryRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategoryRepository =
        CategoryRepositoryImpl(
            scope.get<CategoryApi>(),
            scope.get<CategoryMapper>(),
            scope.get<Environment>(),
        )
}
