/*
 * Reads the registration answer; RegisterMapper counts a non-null userId as success.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterResponse(
    val firstName: String?,
    val lastName: String?,
    val userId: String?
)
