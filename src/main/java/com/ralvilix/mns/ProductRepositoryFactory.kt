/*
 * Wires up the product data layer by resolving the search API, both product mappers, the Algolia
 * data factory and Environment from Koin. It passes them to ProductRepositoryImpl, which it
 * returns typed as the ProductRepository interface.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.product.ProductRepositoryImpl
import com.ralvilix.core.data.product.ProductSearchApi
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.domain.product.ProductRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductRepositoryFactory: (Scope, DefinitionParameters) -> ProductRepository {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProductRepository {
        // Each dependency has to be resolvable from this scope. The search API and the mappers
        // match types that the neighbouring factories produce, so those definitions must be
        // registered before the repository is first resolved.
        return ProductRepositoryImpl(
            productSearchApi = scope.get<ProductSearchApi>(),
            productListMapper = scope.get<ProductListMapper>(),
            productDetailsMapper = scope.get<ProductDetailsMapper>(),
            algoliaDataFactory = scope.get<AlgoliaDataFactory>(),
            environment = scope.get<Environment>()
        )
    }
}
