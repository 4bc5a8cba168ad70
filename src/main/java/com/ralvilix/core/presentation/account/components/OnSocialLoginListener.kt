package com.ralvilix.core.presentation.account.components

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin

/**
 * Receives the steps of a Google or Facebook sign-in started by SocialLoginView.
 */
interface OnSocialLoginListener {
    fun onGoogleSignIn()
    fun onFacebookError(message: String)
    fun onSocialLoginSuccess(socialLogin: SocialLogin)
    fun onSocialLoggedOut(authSource: SessionType)
}
