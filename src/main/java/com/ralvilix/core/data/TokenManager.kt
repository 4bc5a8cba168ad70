/*
 * Keeps the auth token, refresh token and session type in volatile in-memory fields, loaded from
 * encrypted preferences at construction. SecureTokenStorage writes them back whenever
 * updateSession or exitSession changes them, so readers get cached values without touching
 * storage. The user id lives only in memory. The session type is kept as an enum name, and an
 * empty value counts as guest.
 */
package com.ralvilix.core.data

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.ralvilix.core.utils.extension.getEmpty

/**
 * Holds the current session tokens and session type and persists them in secure storage.
 */

class TokenManager constructor(private val secureTokenStorage: SecureTokenStorage) {

    /**
     * Volatile makes a write from one thread visible to reads from other threads, such as OkHttp's
     * authenticator thread.
     */
    @Volatile
    private var _authToken: String =
        secureTokenStorage.encryptedPreference.getString(AUTH_TOKEN, "") as String

    @Volatile
    private var _refreshToken: String =
        secureTokenStorage.encryptedPreference.getString(REFRESH_TOKEN, "") as String

    /**
     * This is neither persisted nor volatile, so each new instance starts at null and getUserId
     * returns the empty value.
     */
    private var _userId: String? = null

    @Volatile
    private var _sessionType: String =
        secureTokenStorage.encryptedPreference.getString(SESSION_TYPE, "") as String

    fun getAuthToken() = _authToken

    fun getRefreshToken() = _refreshToken

    fun getUserId() = _userId ?: String.getEmpty()

    fun setUserId(id: String) {
        _userId = id
    }

    /**
     * An empty value maps to GUEST, so isLoggedIn is false after exitSession. A non-empty string
     * that names no SessionType makes valueOf throw IllegalArgumentException.
     */
    fun getSessionType(): SessionType {
        val sessionType: String =
            if (_sessionType.isEmpty()) {
                SessionType.GUEST.name
            } else _sessionType
        return SessionType.valueOf(sessionType)
    }

    /**
     * Stores the new session tokens and session type in memory and secure storage.
     */
    fun updateSession(session: SessionDetails): Boolean {
        _authToken = session.authToken
        secureTokenStorage.writeData(AUTH_TOKEN, _authToken)
        _refreshToken = session.refreshToken
        secureTokenStorage.writeData(REFRESH_TOKEN, _refreshToken)
        _sessionType = session.sessionType.name
        secureTokenStorage.writeData(SESSION_TYPE, _sessionType)
        return true
    }

    /**
     * Clears the session tokens, session type and user id from memory and secure storage.
     */
    fun exitSession(): Boolean {
        _authToken = ""
        secureTokenStorage.writeData(AUTH_TOKEN, _authToken)
        _refreshToken = ""
        secureTokenStorage.writeData(REFRESH_TOKEN, _refreshToken)
        _sessionType = ""
        secureTokenStorage.writeData(SESSION_TYPE, _sessionType)
        _userId = null
        return true
    }

    fun isLoggedIn(): Boolean {
        return getSessionType() != SessionType.GUEST
    }

    /**
     * These are the preference keys that the field initializers read back. Renaming them would
     * make stored values unreadable, and the tokens would load as empty strings.
     */
    private companion object {
        @Deprecated("Ensure key usage consider persistence considerations across application installations")
        const val AUTH_TOKEN = "authToken"

        @Deprecated("Ensure key usage consider persistence considerations across application installations")
        const val REFRESH_TOKEN = "refreshToken"

        @Deprecated("Ensure key usage consider persistence considerations across application installations")
        const val SESSION_TYPE = "sessionType"
    }
}
