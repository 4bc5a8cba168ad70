package com.ralvilix.core.data.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tokens the auth service hands out, with the user they belong to.
 */
@JsonClass(generateAdapter = true)
data class AuthResponse(
    val name: String?,
    val refreshToken: String,
    @Json(name = "token") val authToken: String,
    val username: String
)
