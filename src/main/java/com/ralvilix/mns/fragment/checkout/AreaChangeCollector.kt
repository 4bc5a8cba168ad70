/*
 * Reacts to each area code emitted into it by comparing it with the area of the order view model's
 * selected delivery slot. A match pushes that slot back into the fulfillment summary view, and a
 * mismatch clears the selected delivery slots.
 */
package com.ralvilix.mns.fragment.checkout

import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.checkout.FulfillmentSummaryView
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-applies the selected delivery slot when the area stays the same,
 * otherwise clears the selected delivery slots.
 */
internal class AreaChangeCollector(private val fragment: CheckoutFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null or empty areas are ignored, so neither the view nor the selection changes.
        if (!value.isNullOrEmpty()) {
            if (fragment.orderViewModel.selectedDeliverySlot.value?.peekContent()?.slotArea == value) {
                Logger.d("area code recevied both same store id == $value")
                fragment.orderViewModel.selectedDeliverySlot.value?.peekContent()?.let {
                    Logger.d("area code setting time slot$it")
                    // Requires the fragment's view to exist when the value arrives.
                    fragment.view!!.findViewById<FulfillmentSummaryView>(
                        R.id.fulfillmentSummaryView
                    )
                        .onTimeSlotSelected(it)
                }
            } else {
                // Example: a selected slot in area A and an incoming area B clears the slots,
                // while a slot whose area is empty is left alone.
                if (fragment.orderViewModel.selectedDeliverySlot.value?.peekContent()?.slotArea.safeGet()
                        .isNotEmpty()
                ) {
                    Logger.d("area code recevied CLEARED store id == $value")
                    fragment.orderViewModel.clearSelectedDeliverySlots()
                }
            }
        }
    }

}
