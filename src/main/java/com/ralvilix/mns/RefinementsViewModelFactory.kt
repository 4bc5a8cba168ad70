/*
 * Builds a RefinementsViewModel that needs only the product repository and Environment, both
 * resolved from the Koin scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RefinementsViewModelFactory: (Scope, DefinitionParameters) -> RefinementsViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): RefinementsViewModel {
        // Definition parameters are ignored, so the view model's input comes only from these two
        // lookups.
        return RefinementsViewModel(
            productRepository = scope.get<ProductRepository>(),
            environment = scope.get<Environment>()
        )
    }
}
