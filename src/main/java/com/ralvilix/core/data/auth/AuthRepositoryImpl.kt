/*
 * Obtains, registers and refreshes authentication sessions against a remote auth service, and
 * stores the results in the token manager. Each public entry point builds a request body and sends
 * it through NetworkRequestFactory.performRequestWithMap with the shared session mapper. The
 * request body's service URL is the host part of the network base URL. On success, the mapped
 * session is passed to tokenManager.updateSession. A guest session is requested only when no auth
 * token is held, and a refresh that ends in an HTTP error clears the stored session.
 */
package com.ralvilix.core.data.auth

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.model.AuthRequestBody
import com.ralvilix.core.data.auth.model.SessionMapper
import com.ralvilix.core.data.profile.social.model.SocialRegisterRequestBody
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.orhanobut.logger.Logger
import java.util.Locale

/**
 * authUrl serves guest, user, social-login and refresh requests, while authSocialUrl is used only
 * for social registration.
 */
class AuthRepositoryImpl(
    private val authUrl: String,
    private val authSocialUrl: String,
    private val api: AuthApi,
    private val modelMapper: SessionMapper,
    private val tokenManager: TokenManager
) : AuthRepository {

    override suspend fun createGuestSession(sessionType: SessionType): Result<Boolean> {
        // Starts as true so that an already held token counts as success without a network call.
        // The outer Result is always Success, so a failed guest request shows only as false data.
        var result = true
        if (tokenManager.getAuthToken().isEmpty()) {
            val authRequestBody = AuthRequestBody(sessionType.value, getServiceUrl())
            result = createGuestSession(authRequestBody)
        }
        return Result.Success(result)
    }

    override suspend fun createUserSession(
        sessionType: SessionType,
        userName: String,
        password: String
    ): Result<SessionDetails> {
        val authRequestBody = AuthRequestBody(
            sessionType.value,
            getServiceUrl(),
            userName,
            password
        )
        return createLoggedInSession(authRequestBody)
    }

    override suspend fun createSocialSession(
        sessionType: SessionType,
        userName: String,
        externalIdentifier: String
    ): Result<SessionDetails> {
        // Same path as a password login, but the password is null and the external identifier is
        // sent in its place.
        val authRequestBody = AuthRequestBody(
            sessionType.value,
            getServiceUrl(),
            userName,
            null,
            externalIdentifier = externalIdentifier
        )
        return createLoggedInSession(authRequestBody)
    }

    /**
     * Returns false on any non-success result, and otherwise returns whatever updateSession
     * reports.
     */
    private suspend fun createGuestSession(authRequestBody: AuthRequestBody): Boolean {
        val result = NetworkRequestFactory.performRequestWithMap(request = {
            api.generateAnonymousToken(
                authUrl,
                authRequestBody
            )
        }, modelMapper = modelMapper)
        if (result is Result.Success) {
            return tokenManager.updateSession(result.data)
        }

        return false
    }

    private suspend fun createLoggedInSession(authRequestBody: AuthRequestBody): Result<SessionDetails> {
        val result = NetworkRequestFactory.performRequestWithMap(
            request = { api.generateCustomerToken(authUrl, authRequestBody) }, modelMapper = modelMapper
        )
        // The network result is returned as is, whatever updateSession reports, so failures reach
        // the caller unchanged.
        if (result is Result.Success) {
            tokenManager.updateSession(result.data)
        }
        return result
    }

    override suspend fun registerSocialUserSession(socialLoginDetails: SocialLogin): Result<SessionDetails> {
        // contactDetails must be non-null, or the first !! throws. The phone number is sent as
        // both mobile and phone, and the username is the lowercased email. The token is whatever
        // auth token is currently held.
        val socialRegisterRequestBody = SocialRegisterRequestBody(
            firstName = socialLoginDetails.contactDetails!!.firstName,
            lastName = socialLoginDetails.contactDetails!!.lastName,
            email = socialLoginDetails.contactDetails!!.email,
            dialCode = socialLoginDetails.contactDetails!!.phone.extension,
            mobile = socialLoginDetails.contactDetails!!.phone.number,
            phone = socialLoginDetails.contactDetails!!.phone.number,
            username = socialLoginDetails.contactDetails!!.email.lowercase(
                Locale.ROOT
            ),
            externalIdentifier = socialLoginDetails.externalIdentifier,
            authSource = socialLoginDetails.sessionType.value,
            token = tokenManager.getAuthToken()
        )
        return registerSocialSession(socialRegisterRequestBody)
    }

    private suspend fun registerSocialSession(socialRegisterRequestBody: SocialRegisterRequestBody): Result<SessionDetails> {
        val result = NetworkRequestFactory.performRequestWithMap(
            request = { api.registerSocialUser(authSocialUrl, socialRegisterRequestBody) }, modelMapper = modelMapper
        )

        if (result is Result.Success) {
            tokenManager.updateSession(result.data)
        }

        return result
    }

    private fun getServiceUrl(): String {
        var baseUrl = NetworkRequestFactory.getBaseUrl()

        if (baseUrl.contains(HTTPS))
            baseUrl = baseUrl.removePrefix(HTTPS)
        else if (baseUrl.contains(HTTP))
            baseUrl = baseUrl.removePrefix(HTTP)

        return baseUrl.substringBefore("/")
    }

    override suspend fun refreshAuthToken(sessionType: SessionType): Boolean? {
       Logger.d("Token attempting  refreshAuthToken")
        val result = NetworkRequestFactory.performRequestWithMap(request = {
                api.refreshAuthToken(
                    authUrl = authUrl, AuthRequestBody(
                        grantType = sessionType.value,
                        serviceUrl = getServiceUrl(),
                        refreshToken = tokenManager.getRefreshToken()
                    )
                )
            },
            modelMapper = modelMapper
        )

        // Any HttpError, whether 401, 500 or another status, logs the user out and returns false.
        // A non-HTTP failure returns null instead.
        if (result is Result.Success){
            Logger.d("Token refresh Success")
            return tokenManager.updateSession(result.data)
        }else if (result is Result.HttpError && (result.error.status == NetworkRequestFactory.UNAUTHORIZED || result.error.status == 500)) {
            Logger.d("Token  refresh error :HTTP_INTERNAL_ERROR")
            logoutUserSession()
            return false
        }else if (result is Result.HttpError) {
            Logger.d("Token refresh error : HTTPERror else")
            logoutUserSession()
            return false
        }
        // Non-HTTP failures leave the session untouched
        return null
    }

    /**
     * Always reports true once exitSession has run.
     */
    override suspend fun logoutUserSession(): Boolean {
        tokenManager.exitSession()
        return true
    }

    override fun isLoggedIn(): Boolean {
        return tokenManager.isLoggedIn()
    }

    companion object {
        private const val HTTPS = "https://"
        private const val HTTP = "http://"
    }
}
