package com.ralvilix.mns.utilities

import androidx.navigation.NavController
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.digital.mns.R

/**
 * Keeps the link that the app was opened with (deep link or notification) until a screen shows
 * it: RootActivity sets it, the tab that holds its target opens it and clears it.
 */
class DeepLinkManager {

    var deeplinkRedirectLink: RedirectLink? = null
        private set

    /** Set by a sign-up link; the sign-in screen opens sign up once and resets it. */
    var shouldGoToRegister: Boolean? = null

    fun setDeeplinkData(redirectLink: RedirectLink) {
        deeplinkRedirectLink = redirectLink
        if (redirectLink.type == RedirectPage.SIGN_UP) shouldGoToRegister = true
    }

    fun clearDeeplinkData() {
        deeplinkRedirectLink = null
    }

    /**
     * Opens the pending link's screen when [navController] is the tab graph that holds it and
     * returns true; returns false when there is nothing to open here, so the caller selects the
     * tab (whose controller then comes back here). Order history and preferences stay pending for
     * My Account, which clears them.
     */
    fun navigateToDeeplink(navController: NavController?): Boolean {
        val link = deeplinkRedirectLink ?: return false
        val graph = navController?.graph ?: return false
        val tab = when (link.type) {
            RedirectPage.HOME -> R.id.nav_home
            RedirectPage.SIGN_IN, RedirectPage.SIGN_UP, RedirectPage.STORE_LOCATOR,
            RedirectPage.ORDER_HISTORY, RedirectPage.PREFERENCES -> R.id.nav_account
            else -> return false
        }
        if (graph.id != tab) return false
        when (link.type) {
            RedirectPage.HOME, RedirectPage.SIGN_IN, RedirectPage.SIGN_UP -> clearDeeplinkData()
            RedirectPage.STORE_LOCATOR -> {
                clearDeeplinkData()
                navController.navigate(R.id.storeLocatorFragment)
            }
            else -> {}
        }
        return true
    }
}
