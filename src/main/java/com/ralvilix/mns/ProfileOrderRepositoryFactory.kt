/*
 * Assembles the ProfileOrderRepository implementation from UserOrderApi, OrderListMapper,
 * OrderMapper and Environment. UserOrderApiFactory and the two mapper factories produce the first
 * three types.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.profile.orders.ProfileOrderRepositoryImpl
import com.ralvilix.core.data.profile.orders.UserOrderApi
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Arguments are positional and must follow ProfileOrderRepositoryImpl's constructor order.
 */
val ProfileOrderRepositoryFactory: Function2<Scope, DefinitionParameters, ProfileOrderRepository> = { scope, _ ->
    ProfileOrderRepositoryImpl(
        scope.get<UserOrderApi>(),
        scope.get<OrderListMapper>(),
        scope.get<OrderMapper>(),
        scope.get<Environment>()
    )
}
