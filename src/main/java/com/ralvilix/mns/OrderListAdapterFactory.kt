/*
 * Creates an OrderListAdapter whose Order click listener is supplied by the caller as a definition
 * parameter.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.adapter.OrderListAdapter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * component1 takes the first passed parameter, and the scope is not consulted.
 */
val OrderListAdapterFactory: Function2<Scope, DefinitionParameters, OrderListAdapter> = { _, parameters ->
    OrderListAdapter(parameters.component1<ItemClickListener<Order>>())
}
