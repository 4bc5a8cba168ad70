/*
 * Has the same three nullable fields and JSON names as CheckIfUserExistResponse, each null when
 * absent, and asks Moshi for an adapter.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckIfUserExistResult(
        @Json(name = "active")
        val active: Boolean? = null,
        @Json(name = "email")
        val email: String? = null,
        @Json(name = "medium")
        val medium: String? = null
)
