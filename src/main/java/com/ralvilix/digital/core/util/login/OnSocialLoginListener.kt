package com.ralvilix.digital.core.util.login

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * Receives the steps of a Facebook or Google sign-in on the older storefront layer; platform is
 * "Facebook" or "GoogleApi".
 */
interface OnSocialLoginListener {
    fun onGoogleSignIn()
    fun onGoogleSignOut()
    fun onGoogleLoggedIn(account: GoogleSignInAccount)
    fun onFacebookLoggedIn(email: String)
    fun onFacebookSignOut()
    fun onSocialLoginSuccess(platform: String)
    fun onSocialLoginFailure(platform: String)
    fun onLoading(isLoading: Boolean)
}
