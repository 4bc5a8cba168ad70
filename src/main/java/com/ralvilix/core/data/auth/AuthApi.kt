/*
 * Declares the auth service's token calls as Retrofit suspend functions: each posts a JSON body to
 * a URL given per call, and every answer is the common envelope around an AuthResponse.
 */
package com.ralvilix.core.data.auth

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.auth.model.AuthRequestBody
import com.ralvilix.core.data.auth.model.AuthResponse
import com.ralvilix.core.data.profile.social.model.SocialRegisterRequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The auth service. Each call takes the absolute token or register URL that the repository holds.
 */
interface AuthApi {

    @POST
    suspend fun generateAnonymousToken(@Url authUrl: String, @Body body: AuthRequestBody): MozComResponseEntity<AuthResponse>

    @POST
    suspend fun generateCustomerToken(@Url authUrl: String, @Body body: AuthRequestBody): MozComResponseEntity<AuthResponse>

    @POST
    suspend fun refreshAuthToken(@Url authUrl: String, @Body body: AuthRequestBody): MozComResponseEntity<AuthResponse>

    /**
     * Social registration takes its own body type but answers with the same tokens as the grant
     * calls.
     */
    @POST
    suspend fun registerSocialUser(@Url authSocialUrl: String, @Body body: SocialRegisterRequestBody): MozComResponseEntity<AuthResponse>
}
