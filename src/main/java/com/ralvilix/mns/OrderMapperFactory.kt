/*
 * Builds an OrderMapper from the Environment's brandName, so mapped orders depend on the resolved
 * brand.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.model.OrderMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * OrderWithCouponMapper, OrderRepository, PaymentRepository and ProfileOrderRepository factories
 * all resolve OrderMapper.
 */
val OrderMapperFactory: Function2<Scope, DefinitionParameters, OrderMapper> = { scope, _ ->
    OrderMapper(
        scope.get<Environment>().brandName
    )
}
