package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Who collects a store-collection shipment.
 */
@JsonClass(generateAdapter = true)
data class ContactDetails(
    @Json(name = "firstName") val firstName: String,
    @Json(name = "email") val email: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "mobile") val mobile: MobileNumber,
)
