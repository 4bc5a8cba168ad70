package com.ralvilix.mns.fragment.account

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvilix.digital.mns.LoginTabViewFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.common.ConfirmationDialog
import com.ralvilix.mns.fragment.common.BrowserFragment
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.ralvilix.testing.AppTestRunner

/** The account tab as a user reaches it from the app's start, against the replacement server. */
@RunWith(AppTestRunner::class)
class AccountStartTest {
    @get:Rule val app = AppKoinRule()

    private lateinit var activity: RootActivity

    /** The screen shown in the current tab's navigation host. */
    private val screen: Fragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_root)?.childFragmentManager
            ?.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()

    private fun openAccountTab() {
        activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        idleUntil("the main screen shows") { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_account
        idleUntil("the sign-in tab shows") { activity.findViewById<View>(R.id.btnSignIn)?.isShown == true }
    }

    private fun signIn(password: String) {
        activity.findViewById<TextInputEditText>(R.id.tetEmail).setText("jane.doe@example.com")
        activity.findViewById<TextInputEditText>(R.id.tetPassword).setText(password)
        activity.findViewById<View>(R.id.btnSignIn).performClick()
    }

    /** Jobs 33 and 37: the seeded user signs in and My Account shows her name; sign-out returns to the sign-in tabs as a guest. */
    @Test fun signInShowsMyAccountAndSignOutReturnsToSignIn() {
        openAccountTab()
        signIn("Passw0rd!")
        idleUntil("My Account shows the user") { activity.findViewById<TextView>(R.id.tvProfileName)?.text == "Jane Doe" }

        activity.findViewById<View>(R.id.ivSignOut).performClick()
        idleUntil("the sign-out dialog shows") { screen is ConfirmationDialog }
        (screen as ConfirmationDialog).requireDialog().findViewById<View>(R.id.bAction).performClick()
        idleUntil("the sign-in tabs show again") { screen is LoginTabViewFragment }
    }

    /** Job 37: a help link on My Account opens the server's page in the in-app browser. */
    @Test fun helpPageOpensInTheBrowser() {
        openAccountTab()
        signIn("Passw0rd!")
        idleUntil("My Account shows") { activity.findViewById<TextView>(R.id.tvProfileName)?.text == "Jane Doe" }
        var link = find(activity.window.decorView) { it is TextView && it.text.toString() == "Help & FAQ" }!!
        while (!link.hasOnClickListeners()) link = link.parent as View
        link.performClick()
        idleUntil("the browser shows") { screen is BrowserFragment }
        assertEquals(TestServer.server.url + "/pages/faq", shadowOf(screen!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { find(group.getChildAt(it), test) }.firstOrNull() }

    /** Job 33: a wrong password is refused with the sign-in tabs' error dialog. */
    @Test fun wrongPasswordShowsAnErrorDialog() {
        openAccountTab()
        signIn("not-my-password")
        idleUntil("the error dialog shows") { screen is ConfirmationDialog }
        val texts = shownTexts((screen as ConfirmationDialog).requireDialog().window!!.decorView)
        // The server answers PASSWORD_DOES_NOT_MATCH, which the sign-in tabs show as their generic error.
        assertTrue(texts.toString(), activity.getString(R.string.error) in texts && activity.getString(R.string.unknown_error_message) in texts)
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
