/*
 * Lets OkHttp recover from a response that demands authentication by refreshing the auth token
 * through the repository and retrying the original request with the new bearer token. If the
 * refresh returns false, it starts a guest session and retries with that token instead.
 * TokenManager supplies the session type, the login state and the header token, and SessionManager
 * is told of each outcome. A null return tells OkHttp not to retry.
 */
package com.ralvilix.core.data

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.utils.SessionManager
import com.orhanobut.logger.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.KoinComponent
import org.koin.core.inject

class TokenAuthenticator(
    private val tokenManager: TokenManager
) : Authenticator, KoinComponent {
    private val repository: AuthRepository by inject()
    private val sessionManager: SessionManager by inject()

    override fun authenticate(
        route: Route?,
        response: Response
    ): Request? {
        Logger.d(requestLoopCount)
        var request: Request? = null
        // This shared counter caps retries: after a reset to 3, successive calls see 2, then 1,
        // then 0, so the third call returns null and resets the counter.
        if (requestLoopCount.decrementAndGet() <= 0) {
            requestLoopCount.set(3)
            return request
        }

        // This must be read before the refresh, so a failed refresh can tell whether a logged-in
        // session was lost.
        val preTokenRefreshLoginState = tokenManager.isLoggedIn()

        // runBlocking holds the OkHttp thread until the suspend call ends. A null result matches
        // neither branch, so the request stays null.
        val tokenRefreshResponse : Boolean? = runBlocking {
            val sessionType = tokenManager.getSessionType()
            Logger.d("Token-> refreshing token...  refreshAuthToken")
            repository.refreshAuthToken(sessionType)
        }
        Logger.d("Token -> refreshAuthToken result $tokenRefreshResponse")
        if (tokenRefreshResponse == true) {
            sessionManager.userSessionRefreshed()
            request = continueRequest(response)
        } else if(tokenRefreshResponse == false){
            // Refresh failed: fall back to a new guest session
            val guestSessionResult
                 =              runBlocking {
                     Logger.d("Token -> refreshAuthToken has failed..attempting guest session creation... ")
                     if(preTokenRefreshLoginState){
                         //means log in not valid for this user session has expired
                         sessionManager.loggedInUsersessionExpired()
                     }
                     repository.createGuestSession(SessionType.GUEST)
            }
            if(guestSessionResult is Result.Success){
                sessionManager.onGuestSessionCreatedAfterTokenExpiry()
                request = continueRequest(response)
            }else
                sessionManager.guestSessionCreationFailed()
        }

        return request
    }

    /**
     * This copies the original request, replacing its Authorization header with the token
     * TokenManager holds when the retry is built.
     */
    private fun continueRequest(response: Response): Request {
        Logger.d("Token -> continueRequest")
        return response.request
            .newBuilder()
            .header(
                "Authorization",
                "Bearer  ${tokenManager.getAuthToken()}"
            )
            .build()
    }
}
