package com.ralvilix.mns.fragment.checkout

import com.ralvilix.digital.mns.LoginTabViewFragment

/**
 * The sign-in and register tabs that checkout sends a guest to; a session signed in here goes back
 * to checkout (onSignInSuccess from guestSignInFragment).
 */
class GuestSignInFragment : LoginTabViewFragment() {
    init {
        isFromCheckout = true
    }
}
