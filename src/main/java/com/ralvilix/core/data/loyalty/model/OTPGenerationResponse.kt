/*
 * OTP generation reply read by Moshi; the Kotlin status property comes from the JSON key success.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OTPGenerationResponse(
    @Json(name = "message")
    val message: String?,
    @Json(name = "success")
    val status: Boolean?
)
