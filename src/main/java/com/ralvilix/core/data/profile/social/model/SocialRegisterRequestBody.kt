package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonClass

/**
 * Registers a user from a social sign-in; token is the current (guest) access token.
 */
@JsonClass(generateAdapter = true)
data class SocialRegisterRequestBody(
    val firstName: String,
    val lastName: String,
    val email: String,
    val dialCode: String?,
    val phone: String?,
    val mobile: String?,
    val username: String,
    val externalIdentifier: String,
    val authSource: String,
    val token: String,
    val appId: String = "android",
    val emailPromotions: Boolean = false,
    val smsPromotions: Boolean = false,
    val salutation: String? = null
)
