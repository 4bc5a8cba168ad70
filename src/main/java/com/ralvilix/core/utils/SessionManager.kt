/*
 * Publishes session events as a StateFlow and reads login state and the user ID through
 * TokenManager. Each event method overwrites the current state, and reset puts it back to DEFUALT.
 * StateFlow skips a value equal to the current one, so the same event set twice emits only once
 * unless reset runs between them.
 */
package com.ralvilix.core.utils

import android.provider.Settings
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.SessionType
import com.facebook.FacebookSdk
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SessionManager(private val tokenManager: TokenManager) {

    enum class SessionState {
        DEFUALT,
        GUEST_SESSION_CREATED,
        SESSION_EXPIRED_POST_LOGIN,
        FAILED_TO_CREATE_SESSION,
        SESSION_REFRESHED
    }

    private var _sessionState: MutableStateFlow<SessionState> = MutableStateFlow(SessionState.DEFUALT)
    val sessionState: StateFlow<SessionState> = _sessionState

    fun onGuestSessionCreatedAfterTokenExpiry() {
        Logger.d("Token -> inside onGuestSessionCreatedAfterTokenExpiry")

        // The condition guards only the log call. The state is set whatever the session type is.
        if(tokenManager.getSessionType() == SessionType.GUEST)  Logger.d("Token -> setting SessionState.GUEST_SESSION_CREATED")
        _sessionState.value = SessionState.GUEST_SESSION_CREATED
    }

    fun loggedInUsersessionExpired() {
        _sessionState.value = SessionState.SESSION_EXPIRED_POST_LOGIN
    }

    fun guestSessionCreationFailed() {
        _sessionState.value = SessionState.FAILED_TO_CREATE_SESSION
    }

    fun userSessionRefreshed() {
        _sessionState.value = SessionState.SESSION_REFRESHED
    }

    fun reset() {
        _sessionState.value = SessionState.DEFUALT
    }

    fun isLoggedIn(): Boolean {
        return tokenManager.isLoggedIn()
    }

    fun setUserId(userId: String?) {
        // A null ID is ignored, and the stored ID is kept.
        userId?.let {
            tokenManager.setUserId(userId)
        }
    }

    /**
     * Recomputed on every read. A logged-in user with a non-empty stored ID gets that ID.
     * Otherwise the value is "anonymous-" plus the device's ANDROID_ID, read through the
     * application context from FacebookSdk.
     */
    val userId: String get() {
        return if (isLoggedIn() && tokenManager.getUserId().isNotEmpty())
            tokenManager.getUserId()
        else
            "anonymous-${Settings.Secure.getString(FacebookSdk.getApplicationContext().contentResolver, Settings.Secure.ANDROID_ID)}"
    }

}
