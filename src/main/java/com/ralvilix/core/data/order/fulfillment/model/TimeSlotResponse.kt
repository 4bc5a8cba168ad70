/*
 * Holds one time window within a delivery day as read from JSON; all five fields are nullable, so
 * absent keys become null.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeSlotResponse(
    @Json(name = "available")
    val available: Boolean?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "startTime")
    val startTime: String?,
    @Json(name = "endTime")
    val endTime: String?,
    @Json(name = "maxCapacityExceeded")
    val maxCapacityExceeded: Boolean?
)
