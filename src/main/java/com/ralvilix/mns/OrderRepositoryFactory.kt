/*
 * Assembles the OrderRepository implementation from the order API, three order mappers, a store
 * mapper and the Environment, all resolved from the Koin scope. ApplyLoyaltyPointsUseCaseFactory
 * consumes the OrderRepository type this produces.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.OrderApi
import com.ralvilix.core.data.order.OrderRepositoryImpl
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import com.ralvilix.core.data.order.model.ReOrderMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.order.OrderRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Arguments are passed by position, so their order must match OrderRepositoryImpl's constructor,
 * and each type needs a definition in scope.
 */
val OrderRepositoryFactory: Function2<Scope, DefinitionParameters, OrderRepository> = { scope, _ ->
    OrderRepositoryImpl(
        scope.get<OrderApi>(),
        scope.get<OrderMapper>(),
        scope.get<OrderWithCouponMapper>(),
        scope.get<StoreMapper>(),
        scope.get<ReOrderMapper>(),
        scope.get<Environment>()
    )
}
