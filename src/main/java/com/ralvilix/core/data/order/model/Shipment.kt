/*
 * A shipment reference: its id, the chosen shipping method, the address id, and whether that
 * address is new.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Shipment(
    @Json(name = "addressId") val addressId: String?,
    @Json(name = "newAddress") val newAddress: Boolean?,
    @Json(name = "shipmentId") val shipmentId: String?,
    @Json(name = "shippingMethod") val shippingMethod: String?,
)
