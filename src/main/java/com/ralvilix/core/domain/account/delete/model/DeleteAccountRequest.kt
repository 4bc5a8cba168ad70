/*
 * Carries the user's deletion reason and terms agreement flag, which Moshi reads and writes under
 * the same JSON names.
 */
package com.ralvilix.core.domain.account.delete.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteAccountRequest(
    @Json(name = "reason")
    val reason: String,

    @Json(name = "tcAgreed")
    val tcAgreed: Boolean
)
