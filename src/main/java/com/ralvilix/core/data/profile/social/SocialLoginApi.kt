/*
 * Declares Retrofit suspend POST endpoints for a social-login lookup and a user-existence check,
 * each returning its payload wrapped in MozComResponseEntity.
 */
package com.ralvilix.core.data.profile.social

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.auth.model.CheckIfUserExistResult
import com.ralvilix.core.data.profile.social.model.SocialRequestBody
import com.ralvilix.core.data.profile.social.model.SocialResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface SocialLoginApi {
    @POST("users/exists/social-login")
    suspend fun getUser(@Body  body: SocialRequestBody): MozComResponseEntity<SocialResponse>

    /**
     * The map's entries become the request body, so callers choose the key names.
     */
    @POST("users/username")
    suspend fun checkIfUserExist(@Body   emailIdMap: Map<String, String>): MozComResponseEntity<CheckIfUserExistResult>
}
