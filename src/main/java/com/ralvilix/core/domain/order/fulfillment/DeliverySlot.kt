/*
 * Groups a date's time slots under a title callers may reassign.
 */
package com.ralvilix.core.domain.order.fulfillment

data class DeliverySlot(
    val date: String,
    var slotTitle: String,
    val list: List<TimeSlot>
)
