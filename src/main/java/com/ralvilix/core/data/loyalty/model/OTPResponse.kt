package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonClass

/**
 * Answer to an OTP check; status is "SUCCESS" when the code was right.
 */
@JsonClass(generateAdapter = true)
data class OTPResponse(
    val message: String?,
    val status: String?
)
