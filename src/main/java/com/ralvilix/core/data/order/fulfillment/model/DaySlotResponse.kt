/*
 * Holds one delivery day as read from JSON, with every field nullable so absent keys stay null;
 * the key "slots" fills slotResponses, and slotTitle can be reassigned.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DaySlotResponse(
    @Json(name = "date")
    val date: String?,
    @Json(name = "orderCutOffTime")
    val orderCutOffTime: String?,
    @Json(name = "holiday")
    val holiday: Boolean?,
    @Json(name = "shippingMethod")
    val shippingMethod: String?,
    @Json(name = "slots")
    val slotResponses: List<TimeSlotResponse>?,
    @Json(name = "slotTitle")
    var slotTitle: String?
)
