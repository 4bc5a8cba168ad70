/*
 * Wraps the scope's OrderMapper in an OrderWithCouponMapper, so coupon orders reuse the
 * brand-aware base mapping.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition parameters are ignored, and only OrderMapper is resolved.
 */
val OrderWithCouponMapperFactory: Function2<Scope, DefinitionParameters, OrderWithCouponMapper> = { scope, _ ->
    OrderWithCouponMapper(
        scope.get<OrderMapper>()
    )
}
