/*
 * Builds an ApplyLoyaltyPointsUseCase for Koin from the scope's OrderRepository and the
 * CoroutineDispatcher registered under the qualifier IoDispatcher.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.usecase.ApplyLoyaltyPointsUseCase

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Definition parameters are ignored, and scope.get throws if either dependency has no matching
 * definition.
 */
val ApplyLoyaltyPointsUseCaseFactory: Function2<Scope, DefinitionParameters, ApplyLoyaltyPointsUseCase> = { scope, _ ->
    ApplyLoyaltyPointsUseCase(
        scope.get<OrderRepository>(),
        scope.get<CoroutineDispatcher>(named("IoDispatcher"))
    )
}
