/*
 * Holds an optional active flag, email and medium mapped from JSON members of the same names, each
 * defaulting to null.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckIfUserExistResponse(
    @Json(name = "active") val active: Boolean? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "medium") val medium: String? = null
)
