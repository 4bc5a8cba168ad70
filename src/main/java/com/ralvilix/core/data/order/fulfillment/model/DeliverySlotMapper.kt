/*
 * Turns parsed delivery days into domain DeliverySlot objects, one for each day that has both a
 * date and a slot list, replacing absent strings with empty ones and absent flags with false.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.extension.empty

class DeliverySlotMapper : ModelMapper<List<DaySlotResponse>?, List<DeliverySlot>> {

    override fun map(responseModel: List<DaySlotResponse>?): List<DeliverySlot> {
        // A null input gives an empty list, and days lacking date or slots are dropped: three days
        // where one has no "slots" give two DeliverySlots.
        return responseModel?.filter { it.date != null && it.slotResponses != null }?.map {
            // Day-level values (date, shipping method, cut-off time, holiday) are copied into
            // every TimeSlot of that day.
            DeliverySlot(
                date = it.date ?: String.empty,
                slotTitle = it.slotTitle ?: String.empty,
                list = it.slotResponses.orEmpty().map { slot ->
                    TimeSlot(
                        name = slot.name.orEmpty(),
                        // Slots on a holiday are never available
                        isAvailable = if (it.holiday == true) false else slot.available ?: false,
                        date = it.date.orEmpty(),
                        timeStart = slot.startTime.orEmpty(),
                        timeEnd = slot.endTime.orEmpty(),
                        shippingMethod = it.shippingMethod.orEmpty(),
                        timeCutOff = it.orderCutOffTime.orEmpty(),
                        maxCapacityExceeded = slot.maxCapacityExceeded ?: false
                    )
                }
            )
        }
            ?: emptyList()
    }
}
