/*
 * Describes one shipment within an order request as a value type whose properties map one-to-one
 * to JSON keys. Only shipmentId is non-nullable; every other field may be null.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi reads and writes this type through ShipmentRequestJsonAdapter
 * instead of by reflection.
 */
@JsonClass(generateAdapter = true)
data class ShipmentRequest(
    @Json(name = "shipmentId")
    val shipmentId: String,
    @Json(name = "addressId")
    val addressId: String?,
    @Json(name = "address")
    val address: AddressRequestBody?,
    @Json(name = "newAddress")
    val newAddress: Boolean?,
    @Json(name = "shippingMethod")
    val shippingMethod: String?,
    @Json(name = "storeId")
    val storeId: String?,
    @Json(name = "contactDetails")
    val contactDetails: ContactDetails?,
    @Json(name = "requestedDeliveryDate")
    val requestedDeliveryDate: String?,
    @Json(name = "deliverySlotStartTime")
    val deliverySlotStartTime: String?,
    @Json(name = "deliverySlotEndTime")
    val deliverySlotEndTime: String?,
)
