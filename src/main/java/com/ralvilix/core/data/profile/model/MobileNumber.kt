package com.ralvilix.core.data.profile.model

/**
 * A phone number as the api sends and takes it, e.g. "+852" and "91234567".
 */
data class MobileNumber(
    val mobileCountryCode: String?,
    val mobileNumber: String?
)
