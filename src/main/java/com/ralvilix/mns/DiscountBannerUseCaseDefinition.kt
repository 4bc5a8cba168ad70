/*
 * Creates DiscountBannerUseCase from the DiscountBannerRepository held in the scope and the
 * dispatcher named IoDispatcher, the same qualified dispatcher that DeleteAccountUseCase receives.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.usecase.DiscountBannerUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object DiscountBannerUseCaseDefinition : (Scope, DefinitionParameters) -> DiscountBannerUseCase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): DiscountBannerUseCase {
        return DiscountBannerUseCase(
            discountBannerRepository = scope.get(),
            ioDispatcher = scope.get(qualifier = named("IoDispatcher"))
        )
    }

}
