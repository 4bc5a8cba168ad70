/*
 * Declares session handling: a login check, guest, password and social sessions, social
 * registration, logout and token refresh, most of them returning Result wrappers.
 */
package com.ralvilix.core.domain.auth.model

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin

interface AuthRepository {

    fun isLoggedIn(): Boolean

    suspend fun createGuestSession(sessionType: SessionType): Result<Boolean>

    suspend fun createSocialSession(
        sessionType: SessionType,
        userName: String,
        externalIdentifier: String
    ): Result<SessionDetails>

    suspend fun createUserSession(
        sessionType: SessionType,
        userName: String,
        password: String
    ): Result<SessionDetails>

    suspend fun registerSocialUserSession(socialLoginDetails: SocialLogin): Result<SessionDetails>

    suspend fun logoutUserSession(): Boolean

    /**
     * Returns a nullable Boolean, so callers must treat true, false and null as separate outcomes.
     */
    suspend fun refreshAuthToken(sessionType: SessionType): Boolean?

}
