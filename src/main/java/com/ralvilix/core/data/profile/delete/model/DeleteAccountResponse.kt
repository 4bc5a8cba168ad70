/*
 * Moshi model for the optional JSON "status" flag, null when absent.
 */
package com.ralvilix.core.data.profile.delete.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteAccountResponse(
    @Json(name = "status")
    val status: Boolean? = null
)
