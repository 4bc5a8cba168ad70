package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonClass

/**
 * Body of adding and editing an address; area and city are codes, label the AddressType name.
 */
@JsonClass(generateAdapter = true)
data class AddressRequestBody(
    val id: String?,
    val addressLine1: String,
    val addressLine2: String,
    val area: String,
    val city: String,
    val country: String,
    val email: String,
    val firstName: String,
    val label: String,
    val lastName: String,
    val note: String,
    val prefferred: Boolean,
    val telephone1: MobileNumber,
    val mobile: MobileNumber,
    val postCode: String?
)
