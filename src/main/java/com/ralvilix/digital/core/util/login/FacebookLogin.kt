/*
 * Looks up the email of a Facebook user through the Graph API and hands it, with the access token,
 * to a SocialLogin request that is then executed. Both public entry points lead into the same
 * private request builder. When the profile has no email, the Facebook session is logged out and
 * an error snackbar is shown instead, so the context passed in must be an Activity.
 */
package com.ralvilix.digital.core.util.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.ralvilix.digital.core.R
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar
import org.json.JSONObject

object FacebookLogin {
    const val EMAIL = "email"

    private const val FIELDS = "fields"

    private fun facebookGraphRequest(context: Context, accessToken: AccessToken, mListener: OnSocialLoginListener?) {
        // The token string is read before the asynchronous request so the callback can pass it on
        // together with the email.
        val token = accessToken.token
        val request = GraphRequest.newMeRequest(
            accessToken
        ) { `object`: JSONObject?, response: GraphResponse? ->

            if (`object` != null && `object`.has(EMAIL))
            {
                val email = `object`.getString(EMAIL)
                val loginRequest = SocialLogin(context, email, token, "Facebook", mListener)
                loginRequest.execute()
            } else {
                LoginManager.getInstance().logOut()
                val snackbar = Snackbar.make((context as Activity).window.decorView.findViewById(android.R.id.content),
                        context.resources.getString(R.string.error_no_email), Snackbar.LENGTH_LONG)
                snackbar.show()

            }
        }
        val parameters = Bundle()
        // Limits the me request to the email field through the fields parameter.
        parameters.putString(FIELDS, EMAIL)
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * Uses the currently cached Facebook token and does nothing when there is none; the listener
     * defaults to null.
     */
    fun onFacebookLoggedIn(context: Context, mListener: OnSocialLoginListener? = null) {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null) {
            facebookGraphRequest(context, accessToken, mListener)
        }
    }

    fun onFacebookLoggedIn(context: Context, accessToken: AccessToken, mListener: OnSocialLoginListener) {
        facebookGraphRequest(context, accessToken, mListener)
    }

}
