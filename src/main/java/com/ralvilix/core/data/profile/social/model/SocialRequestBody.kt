/*
 * Body that names a social account by its id and source, together with its access token.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialRequestBody(
    val externalIdentifier: String,
    val authSource: String,
    val accessToken: String
)
