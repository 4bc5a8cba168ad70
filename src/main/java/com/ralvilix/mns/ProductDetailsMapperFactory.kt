/*
 * Builds a ProductDetailsMapper that is configured only with the brand name taken from
 * Environment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductDetailsMapperFactory : (Scope, DefinitionParameters) -> ProductDetailsMapper {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProductDetailsMapper {
        // The brand name is read from Environment once, when the mapper is built, and only that
        // value is passed on.
        val brandName = scope.get<Environment>().brandName
        return ProductDetailsMapper(
            brandName = brandName
        )
    }
}
