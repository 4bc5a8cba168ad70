package com.ralvilix.core.data.profile.model

/**
 * Body of registration and profile update; fields left null are not sent.
 */
data class ProfileRequestBody(
    val firstName: String,
    val lastName: String,
    val email: String,
    val mobile: MobileNumber,
    val password: String? = null,
    val enableEmail: Boolean? = null,
    val enableSMS: Boolean? = null,
    val nationality: String? = null,
    val salutationInput: String? = null,
    val dob: String? = null,
    val gender: String? = null
)
