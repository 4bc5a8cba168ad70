/*
 * Creates a category mapper configured with the brand name. Each invocation reads brandName from
 * the Environment resolved at that moment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.category.model.CategoryMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoryMapperDefinition : Function2<Scope, DefinitionParameters, CategoryMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategoryMapper =
        CategoryMapper(scope.get<Environment>().brandName)
}
