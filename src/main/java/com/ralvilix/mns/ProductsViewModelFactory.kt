/*
 * Builds a ProductsViewModel from the product repository, the analytics logger, the data cache and
 * Environment, all resolved from Koin.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.analytics.ProductAnalyticsLogger
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.digital.core.util.DataCaching
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductsViewModelFactory: (Scope, DefinitionParameters) -> ProductsViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProductsViewModel {
        // Both the repository and the logger are themselves built from other scope lookups, so
        // resolving this view model pulls in the whole product data and analytics chain.
        return ProductsViewModel(
            productRepository = scope.get<ProductRepository>(),
            productAnalyticsLogger = scope.get<ProductAnalyticsLogger>(),
            dataCaching = scope.get<DataCaching>(),
            environment = scope.get<Environment>()
        )
    }
}
