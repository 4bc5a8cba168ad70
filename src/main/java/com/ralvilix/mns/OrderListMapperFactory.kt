/*
 * Builds an OrderListMapper configured only with the brandName of the Environment resolved from
 * the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.profile.orders.model.OrderListMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Parameters are ignored, and the mapper receives the brand string, not the whole Environment.
 */
val OrderListMapperFactory: Function2<Scope, DefinitionParameters, OrderListMapper> = { scope, _ ->
    OrderListMapper(
        scope.get<Environment>().brandName
    )
}
