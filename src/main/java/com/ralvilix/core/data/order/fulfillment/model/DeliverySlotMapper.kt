package com.ralvilix.core.data.order.fulfillment.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.extension.empty

class DeliverySlotMapper : ModelMapper<List<DaySlotResponse>?, List<DeliverySlot>> {

    /**
     * A null input gives an empty list, and days lacking a date or slot list are dropped. Example:
     * three days with one whose slots are null yield two DeliverySlots. Missing strings become
     * empty and missing flags false.
     */
    override fun map(responseModel: List<DaySlotResponse>?): List<DeliverySlot> {
        return responseModel?.filter { it.date != null && it.slotResponses != null }?.map {
            DeliverySlot(
                day = it.date ?: String.empty,
                title = it.slotTitle ?: String.empty,
                slotTimes = it.slotResponses.orEmpty().map { slot ->
                    TimeSlot(
                        name = slot.name.orEmpty(),
                        // Slots on a holiday are never available
                        isScheduled = if (it.holiday == true) false else slot.available ?: false,
                        day = it.date.orEmpty(),
                        starTime = slot.startTime.orEmpty(),
                        endTime = slot.endTime.orEmpty(),
                        shippingMethod = it.shippingMethod.orEmpty(),
                        cutOffTime = it.orderCutOffTime.orEmpty(),
                        maxCapacityExceeded = slot.maxCapacityExceeded ?: false
                    )
                }
            )
        }
            ?: emptyList()
    }
}
