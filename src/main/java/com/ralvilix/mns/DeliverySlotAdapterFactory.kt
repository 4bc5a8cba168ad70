/*
 * Creates a DeliverySlotAdapter whose TimeSlot click listener comes from the caller's definition
 * parameters rather than from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.adapter.DeliverySlotAdapter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The listener must be the first parameter passed, typed as ItemClickListener of TimeSlot.
 */
val DeliverySlotAdapterFactory: Function2<Scope, DefinitionParameters, DeliverySlotAdapter> = { _, parameters ->
    DeliverySlotAdapter(parameters.component1<ItemClickListener<TimeSlot>>())
}
