/*
 * Holds the token and new password sent as a JSON body for a password reset.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordRequestBody(
    @Json(name = "token")    val token: String,
    @Json(name = "password") val password: String
)
