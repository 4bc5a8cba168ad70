/*
 * Builds a ProductListMapper whose only input is the brand name resolved from Environment in the
 * Koin scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.product.model.ProductListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductListMapperFactory: (Scope, DefinitionParameters) -> ProductListMapper {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProductListMapper {
        // The brand name is read once per build, so this mapper keeps whatever value Environment
        // had at that moment.
        val brandName = scope.get<Environment>().brandName
        return ProductListMapper(
            brandName = brandName
        )
    }

}
