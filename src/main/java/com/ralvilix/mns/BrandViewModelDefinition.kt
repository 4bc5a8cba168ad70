/*
 * Builds the brand view model, whose only dependency is the brand repository resolved from the
 * container.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.presentation.shop.viewmodel.BrandViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrandViewModelDefinition : Function2<Scope, DefinitionParameters, BrandViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BrandViewModel =
        BrandViewModel(scope.get<BrandRepository>())
}
