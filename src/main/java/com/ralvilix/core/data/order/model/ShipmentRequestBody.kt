package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of the shipping-details update: "HD" or "CNC" and the basket's shipment.
 */
@JsonClass(generateAdapter = true)
data class ShipmentRequestBody(
    @Json(name = "fulfilmentType") val fulfilmentType: String,
    @Json(name = "shipments") val shipments: List<ShipmentRequest>,
)
