/*
 * Creates GetWishlistUseCase, wiring in a repository and a dispatcher taken from the container.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.usecase.GetWishlistUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object GetWishlistUseCaseDefinition : Function2<Scope, DefinitionParameters, GetWishlistUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetWishlistUseCase =
        GetWishlistUseCase(
            repository = scope.get(),
            ioDispatcher = scope.get(named("IoDispatcher"))
        )
}
