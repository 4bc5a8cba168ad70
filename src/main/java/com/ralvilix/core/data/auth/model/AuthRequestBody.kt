package com.ralvilix.core.data.auth.model

import com.squareup.moshi.JsonClass

/**
 * Body of the token calls: a guest, user, social or refresh grant for the api host [serviceUrl].
 */
@JsonClass(generateAdapter = true)
data class AuthRequestBody(
    val grantType: String?,
    val serviceUrl: String,
    val username: String? = null,
    val password: String? = null,
    val refreshToken: String? = null,
    val appId: String = APP_ID,
    val externalIdentifier: String? = null
) {
    private companion object {
        const val APP_ID = "android"
    }
}
