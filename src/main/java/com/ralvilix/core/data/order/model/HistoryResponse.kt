package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json

/**
 * One step of a shipment's status history, e.g. "Processing" with the date it was reached.
 */
data class HistoryResponse(
    @Json(name = "status") val status: String?,
    @Json(name = "date") val date: String?,
)
