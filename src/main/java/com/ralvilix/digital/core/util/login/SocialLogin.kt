/*
 * Extends SocialLoginAPI to relay a social sign-in's progress and outcome to an optional listener:
 * the pre- and post-execute hooks toggle loading, loginSuccess reports success and then hands over
 * the Google account or the email, and noResponse signs the platform out before reporting failure.
 */
package com.ralvilix.digital.core.util.login

import android.content.Context
import com.ralvilix.digital.core.api.storefront.SocialLoginAPI
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class SocialLogin(
        context: Context,
        private val _email: String,
        accessToken: String,
        val socialPlatform: String,
        val mListener: OnSocialLoginListener?
) : SocialLoginAPI(
        context,
        _email,
        accessToken,
        socialPlatform
) {
    /**
     * Must be assigned before loginSuccess runs with platform "GoogleApi", or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gso: GoogleSignInAccount

    override fun onPreExecute() {
        super.onPreExecute()
        mListener?.onLoading(true)
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        mListener?.onLoading(false)
    }

    override fun loginSuccess() {
        mListener?.onSocialLoginSuccess(socialPlatform)
        if (socialPlatform == "GoogleApi") mListener?.onGoogleLoggedIn(gso)
        else mListener?.onFacebookLoggedIn(_email)
    }

    override fun noResponse() {
        if ("GoogleApi" == socialPlatform) mListener?.onGoogleSignOut()
        else mListener?.onFacebookSignOut()
        mListener?.onSocialLoginFailure(socialPlatform)
    }
}
