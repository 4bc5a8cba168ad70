/*
 * Turns a Facebook access token into a SocialLogin by asking the Graph API for the user's e-mail
 * and name, suspending until the request's callback answers. onFacebookLoggedIn is the entry point
 * and delegates to facebookGraphRequest, which maps the JSON reply through mapContactDetails.
 * onFacebookSignOut logs the user out through LoginManager.
 */
package com.ralvilix.core.presentation.account.components

import android.os.Bundle
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

object FacebookLogin {

    private const val F_NAME = "first_name"
    private const val L_NAME = "last_name"
    private const val EMAIL = "email"
    private const val FIELDS = "fields"

    /**
     * Requests the user's e-mail and name from the Graph API
     */
    private suspend fun facebookGraphRequest(accessToken: AccessToken): SocialLogin? =
            suspendCoroutine { continuation ->
                val request = GraphRequest.newMeRequest(accessToken) { result, _ ->
                    continuation.resume(
                            SocialLogin(
                                    accessToken.userId, SessionType.FACEBOOK, accessToken.token,
                                    result?.mapContactDetails()
                            )
                    )
                }
                // The requested field names must match the keys read back in mapContactDetails.
                val parameters = Bundle()
                parameters.putString(FIELDS, "$EMAIL,$F_NAME,$L_NAME")
                request.parameters = parameters
                // The request runs asynchronously, and the suspended caller resumes only when the
                // callback above runs.
                request.executeAsync()
            }

    private fun JSONObject.mapContactDetails(): ContactDetails {
        // A missing key becomes an empty string below; the phone is always empty because the
        // request asks for no phone field.
        val email = if (has(EMAIL)) getString(EMAIL) else null
        val firstName = if (has(F_NAME)) getString(F_NAME) else null
        val lastName = if (has(L_NAME)) getString(L_NAME) else null

        return ContactDetails(
                firstName = firstName ?: "",
                lastName = lastName ?: "",
                email = email ?: "",
                Phone(
                        extension = "",
                        number = ""
                )
        )
    }

    suspend fun onFacebookLoggedIn(accessToken: AccessToken): SocialLogin? {
        return facebookGraphRequest(accessToken)
    }

    fun onFacebookSignOut() {
        LoginManager.getInstance().logOut()
    }
}
