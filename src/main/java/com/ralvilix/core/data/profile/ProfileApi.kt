/*
 * Declares the Retrofit calls for the user's account: registering, reading and updating the
 * profile, changing the password, setting message opt-ins, and both steps of a password reset.
 * Each call suspends until the answer arrives and gives it wrapped in MozComResponseEntity.
 */
package com.ralvilix.core.data.profile

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.data.profile.model.EmailRequestBody
import com.ralvilix.core.data.profile.model.PasswordRequestBody
import com.ralvilix.core.data.profile.model.ProfileOverviewResponse
import com.ralvilix.core.data.profile.model.ProfileRequestBody
import com.ralvilix.core.data.profile.model.ProfileUpdateResponse
import com.ralvilix.core.data.profile.model.RegisterResponse
import com.ralvilix.core.data.profile.model.ResetPasswordRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST

interface ProfileApi {
    @POST("users/register")
    suspend fun registerUserProfile(@Body body: ProfileRequestBody): MozComResponseEntity<RegisterResponse>

    @GET("users/profile")
    suspend fun getProfileOverview(): MozComResponseEntity<ProfileOverviewResponse>

    /**
     * Takes the same body type as registration, so the body's password and other optional fields
     * may be left at their null defaults.
     */
    @PATCH("users/profile")
    suspend fun setProfileOverview(@Body body: ProfileRequestBody): MozComResponseEntity<ProfileUpdateResponse>

    @PATCH("users/password")
    suspend fun changePassword(@Body body: PasswordRequestBody): MozComResponseEntity<Boolean>

    @PATCH("users/preferences")
    suspend fun updateCommunicationPreferences(@Body body: CommunicationPreference): MozComResponseEntity<Boolean>

    /**
     * First step of a reset: asks for a reset link to be sent to the given e-mail. resetPassword
     * is the step that sets the new password.
     */
    @POST("users/password/reset-link")
    suspend fun sendResetPassword(@Body body: EmailRequestBody): MozComResponseEntity<Boolean>

    @POST("users/password/reset")
    suspend fun resetPassword(@Body body: ResetPasswordRequestBody): MozComResponseEntity<Boolean>
}
