package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonClass

/**
 * Whether a user is linked to the social account, and that user's username.
 */
@JsonClass(generateAdapter = true)
data class SocialResponse(
    val username: String?,
    val userExist: Boolean
)
