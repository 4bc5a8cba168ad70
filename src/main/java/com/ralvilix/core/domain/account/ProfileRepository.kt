/*
 * Declares the suspending account-profile operations: reading, registering and updating profile
 * details, saving communication preferences, and sending reset links, resetting and changing
 * passwords. Each wraps its outcome in Result.
 */
package com.ralvilix.core.domain.account

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.domain.account.model.Profile

interface ProfileRepository {

    suspend fun getProfileDetails(): Result<Profile>

    suspend fun registerProfileDetails(profile: Profile): Result<Boolean>

    /**
     * Unlike registration, an update yields a Profile instead of a Boolean.
     */
    suspend fun updateProfileDetails(profile: Profile): Result<Profile>
    suspend fun updateCommunicationPreferences(communicationPreference: CommunicationPreference): Result<Boolean>

    suspend fun sendResetLink(email: String): Result<Boolean>

    suspend fun resetPassword(token: String, password: String): Result<Boolean>

    suspend fun changePassword(currentPassword: String, newPassword: String): Result<Boolean>
}
