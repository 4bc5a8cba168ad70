/*
 * Reads the profile update answer. Names, e-mail, mobile and salutation are required, so the Moshi
 * adapter fails the parse if one is missing.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileUpdateResponse(
    val dateOfBirth: String?,
    val email: String,
    val firstName: String,
    val gender: String?,
    val lastName: String,
    val mobile: MobileNumber,
    val salutation: String,
    val nationality: String?
)
