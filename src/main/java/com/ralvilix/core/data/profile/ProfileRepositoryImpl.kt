/*
 * Implements the profile repository by turning domain Profile values and plain arguments into
 * request bodies for ProfileApi, then handing each API call to NetworkRequestFactory. Most
 * operations pass the call to performRequestWithMap along with the constructor-injected mapper for
 * that endpoint, whose output type matches the method's Result type. resetPassword instead uses
 * performRequest and yields the response's isSuccess flag. The class holds no state beyond its
 * injected collaborators, and its operations need no particular call order. Every method is a
 * suspend function, so callers invoke it from a coroutine.
 */
package com.ralvilix.core.data.profile

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.data.profile.model.EmailRequestBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.profile.model.PasswordRequestBody
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileRequestBody
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.data.profile.model.ResetPasswordRequestBody
import com.ralvilix.core.data.profile.model.SendResetLinkMapper
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.model.Profile

/**
 * Every call goes through NetworkRequestFactory.performRequestWithMap with the mapper for that
 * endpoint, so callers get a Result and do not handle the raw API response.
 */
class ProfileRepositoryImpl(
    private val profileApi: ProfileApi,
    private val profileMapper: ProfileMapper,
    private val profileUpdateMapper: ProfileUpdateMapper,
    private val changePasswordMapper: ChangePasswordMapper,
    private val registerMapper: RegisterMapper,
    private val preferenceMapper: PreferenceMapper,
    private val sendResetLinkMapper: SendResetLinkMapper
) : ProfileRepository {
    override suspend fun registerProfileDetails(profile: Profile): Result<Boolean> {
        return NetworkRequestFactory.performRequestWithMap(registerMapper) {
            profileApi.registerUserProfile(
                ProfileRequestBody(
                    profile.contactDetails.firstName,
                    profile.contactDetails.lastName,
                    profile.contactDetails.email.lowercase(),
                    MobileNumber(
                        profile.contactDetails.phone.extension,
                        profile.contactDetails.phone.number
                    ),
                    password = profile.password,
                    enableEmail = profile.enableEmail,
                    enableSMS = profile.enableSMS,
                    nationality = profile.nationality
                )
            )
        }
    }

    /**
     * No request body is sent; profileMapper is what gives this call its Result<Profile> type from
     * the overview response.
     */
    override suspend fun getProfileDetails(): Result<Profile> {
        return NetworkRequestFactory.performRequestWithMap(profileMapper) {
            profileApi.getProfileOverview()
        }
    }

    /**
     * Uses the same ProfileRequestBody type as registration, but fills salutation, dob and gender
     * instead of password and the notification flags. Any parameter not named here takes the
     * body's default value.
     */
    override suspend fun updateProfileDetails(profile: Profile): Result<Profile> {
        return NetworkRequestFactory.performRequestWithMap(profileUpdateMapper) {
            // Because of the safe call, a null gender stays null rather than becoming the text
            // "null".
            profileApi.setProfileOverview(
                ProfileRequestBody(
                    profile.contactDetails.firstName,
                    profile.contactDetails.lastName,
                    profile.contactDetails.email.lowercase(),
                    MobileNumber(
                        profile.contactDetails.phone.extension,
                        profile.contactDetails.phone.number
                    ),
                    salutationInput = profile.salutation,
                    dob = profile.dob,
                    gender = profile.gender?.toString(),
                    nationality = profile.nationality
                )
            )
        }
    }

    /**
     * Neither password is checked or compared here; both go out unchanged, with the current
     * password first and the new one second.
     */
    override suspend fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Result<Boolean> {
        return NetworkRequestFactory.performRequestWithMap(changePasswordMapper) {
            profileApi.changePassword(
                PasswordRequestBody(
                    currentPassword,
                    newPassword
                )
            )
        }
    }

    override suspend fun updateCommunicationPreferences(communicationPreference: CommunicationPreference): Result<Boolean> {
        return NetworkRequestFactory.performRequestWithMap(preferenceMapper) {
            // The preference object itself is the request body, sent without conversion.
            profileApi.updateCommunicationPreferences(
                communicationPreference
            )
        }
    }

    /**
     * The email is sent exactly as given, without the lowercasing applied in the register and
     * update calls.
     */
    override suspend fun sendResetLink(email: String): Result<Boolean> {
        return NetworkRequestFactory.performRequestWithMap(sendResetLinkMapper) {
            profileApi.sendResetPassword(EmailRequestBody(email))
        }
    }

    override suspend fun resetPassword(token: String, password: String): Result<Boolean> {
        // This is the only call made with no mapper: the returned Boolean is the answer's success
        // flag, not its body.
        return NetworkRequestFactory.performRequest {
            profileApi.resetPassword(ResetPasswordRequestBody(token, password)).isSuccess
        }
    }

}
