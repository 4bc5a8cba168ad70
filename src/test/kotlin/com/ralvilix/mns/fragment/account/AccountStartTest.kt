package com.ralvilix.mns.fragment.account

import android.os.Looper
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.navigation.findNavController
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.social.model.SocialLogin
import androidx.navigation.fragment.findNavController
import com.ralvilix.mns.utilities.openSocialLoginForm
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.fragment.account.login.SocialFormDialog
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvilix.digital.mns.LoginTabViewFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.fragment.loyalty.LoyaltyRegistrationStep1Fragment
import com.ralvilix.digital.mns.fragment.loyalty.LoyaltyRegistrationStep2Fragment
import com.ralvilix.mns.fragment.account.login.RegisterLoyaltyDialog
import com.ralvilix.mns.fragment.account.login.SignUpFragment
import com.ralvilix.mns.fragment.account.login.SignInFragment
import com.ralvilix.mns.fragment.account.order.OrderHistoryFragment
import com.ralvilix.core.presentation.account.components.SocialLoginView
import com.facebook.FacebookActivity
import com.ralvilix.mns.fragment.account.profile.DeleteAccountFragment
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.common.ConfirmationDialog
import com.ralvilix.mns.fragment.common.BrowserFragment
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.ralvilix.testing.AppTestRunner

/** The account tab as a user reaches it from the app's start, against the replacement server. */
@RunWith(AppTestRunner::class)
class AccountStartTest {
    @get:Rule val app = AppKoinRule()

    private lateinit var activity: androidx.fragment.app.FragmentActivity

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

    /** The seeded user signs in and My Account shows her name; sign-out returns to the sign-in tabs as a guest. */
    @Test fun signInShowsMyAccountAndSignOutReturnsToSignIn() {
        openAccountTab()
        signIn("Passw0rd!")
        idleUntil("My Account shows the user") { activity.findViewById<TextView>(R.id.tvProfileName)?.text == "Jane Doe" }

        activity.findViewById<View>(R.id.ivSignOut).performClick()
        idleUntil("the sign-out dialog shows") { screen is ConfirmationDialog }
        (screen as ConfirmationDialog).requireDialog().findViewById<View>(R.id.bAction).performClick()
        idleUntil("the sign-in tabs show again") { screen is LoginTabViewFragment }
    }

    /** A help link on My Account opens the server's page in the in-app browser. */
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

    /** A wrong password is refused with the server's message in the sign-in tabs' error dialog. */
    @Test fun wrongPasswordShowsAnErrorDialog() {
        openAccountTab()
        signIn("not-my-password")
        idleUntil("the error dialog shows") { screen is ConfirmationDialog }
        val texts = shownTexts((screen as ConfirmationDialog).requireDialog().window!!.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.error) in texts && "The e-mail address or password is incorrect" in texts)
    }

    /** A new user registers on the register tab, is offered loyalty, and joins with the code the server texts. */
    @Test fun registerThenJoinLoyalty() {
        val email = registerOnTheAccountTab()
        (screen as RegisterLoyaltyDialog).requireDialog().findViewById<View>(R.id.btnRegister).performClick()
        idleUntil("the loyalty form shows") { screen is LoyaltyRegistrationStep1Fragment }
        (screen as LoyaltyRegistrationStep1Fragment).requireDialog().findViewById<View>(R.id.btnSaveAndContinue).performClick()
        idleUntil("the code step shows") { screen is LoyaltyRegistrationStep2Fragment }
        val step2 = (screen as LoyaltyRegistrationStep2Fragment).requireDialog()
        step2.findViewById<View>(R.id.sendCode).performClick()
        idleUntil("the code entry") { step2.findViewById<View>(R.id.layout_verify_otp_id).visibility == View.VISIBLE }
        val code = TestServer.server.smsSent.last().code
        listOf(R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six)
            .forEachIndexed { i, id -> step2.findViewById<EditText>(id).setText(code[i].toString()) }
        step2.findViewById<View>(R.id.verifyOTP).performClick()
        idleUntil("the membership made") { TestServer.server.loyaltyPoints(email) != null }
    }

    /**
     * The social form, opened as the sign-in tab opens it for a Facebook account that gave no
     * e-mail, completes the registration through the sign-in tabs' result listener and signs in.
     */
    @Test fun socialFormCompletesRegistration() {
        openAccountTab()
        screen!!.findNavController().openSocialLoginForm(SocialLogin("fb-${System.nanoTime()}", SessionType.FACEBOOK, "fb-token", ContactDetails("Ann", "Lee", "", Phone("", ""))))
        idleUntil("the social form shows") { screen is SocialFormDialog }
        val form = (screen as SocialFormDialog).requireDialog()
        val email = "social.${System.nanoTime()}@example.com"
        form.findViewById<EditText>(R.id.tieEmail).setText(email)
        form.findViewById<EditText>(R.id.tieMobileNumber).setText(newPhone())
        form.findViewById<View>(R.id.btnConfirmDetails).performClick()
        idleUntil("My Account shows the user") { activity.findViewById<TextView>(R.id.tvProfileName)?.text == "Ann Lee" }
        assertTrue(TestServer.server.userExists(email))
    }

    /**
     * The sign-in tab's Facebook button starts the SDK's login activity; an account that no
     * user is linked to, handed back by the tab's SDK callback, reaches the social form.
     */
    @Test fun unlinkedSocialAccountReachesTheForm() {
        openAccountTab()
        val social = tab<SignInFragment>(screen!!)!!.findViewById<SocialLoginView>(R.id.socialLoginView)
        social.findViewById<View>(R.id.loginFB).performClick()
        assertEquals(FacebookActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        social.onSocialLoginSuccess(SocialLogin("g-${System.nanoTime()}", SessionType.GOOGLE, "google-token",
            ContactDetails("Ann", "Lee", "unlinked.${System.nanoTime()}@example.com", Phone("+852", newPhone()))))
        idleUntil("the social form shows") { screen is SocialFormDialog }
    }

    /** Order history, opened from My Account, shows the user's order rows. */
    @Test fun orderHistoryShowsTheOrders() {
        openAccountTab()
        signIn("Passw0rd!")
        idleUntil("My Account shows") { activity.findViewById<TextView>(R.id.tvProfileName)?.text == "Jane Doe" }
        activity.findViewById<View>(R.id.ivOrderHistory).performClick()
        idleUntil("the order rows show") { screen is OrderHistoryFragment && shownTexts(screen!!.requireView()).any { "HK100001" in it } }
    }

    /** A new user deletes the account; the sign-in tabs then show the warning with its text. */
    @Test fun deletedAccountLeavesAWarningOnTheSignInTabs() {
        val email = registerOnTheAccountTab()
        (screen as RegisterLoyaltyDialog).requireDialog().findViewById<View>(R.id.tvRegisterDenied).performClick()
        idleUntil("My Account shows") { activity.findViewById<View>(R.id.ivDeleteAccount)?.isShown == true }
        activity.findViewById<View>(R.id.ivDeleteAccount).performClick()
        idleUntil("the delete screen shows") { screen is DeleteAccountFragment }
        val delete = screen!!.requireView()
        delete.findViewById<View>(R.id.tvItem).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val reasons = delete.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the reasons listed") { reasons.childCount > 0 }
        reasons.getChildAt(0).performClick()
        delete.findViewById<CheckBox>(R.id.cbEmailPreference).isChecked = true
        delete.findViewById<View>(R.id.btDeleteAccount).performClick()
        idleUntil("the confirmation shows") { screen is ConfirmationDialog }
        (screen as ConfirmationDialog).requireDialog().findViewById<View>(R.id.bAction).performClick()
        idleUntil("the sign-in tabs show the warning") {
            screen is LoginTabViewFragment && screen!!.requireView().findViewById<View>(R.id.ivDeleteAccountWarning).isShown
        }
        val shown = shownTexts(screen!!.requireView())
        assertTrue(shown.toString(), activity.getString(R.string.delete_account_signed_out) in shown)
        assertFalse(TestServer.server.userExists(email))
    }

    /** Checkout sends a guest to its sign-in tabs; signing in there returns to checkout. */
    @Test fun guestSignsInFromCheckout() {
        val checkout = checkoutAsGuest()
        signIn("Passw0rd!")
        idleUntil("checkout shows again") { checkout.findNavController(R.id.navFragment).currentDestination?.id == R.id.checkout }
    }

    /** A guest at checkout follows the sign-in tab's register link; registering there returns to checkout. */
    @Test fun guestRegistersFromCheckout() {
        val checkout = checkoutAsGuest()
        val link = activity.findViewById<TextView>(R.id.tvRegister)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        idleUntil("the guest sign-up shows") { checkout.findNavController(R.id.navFragment).currentDestination?.id == R.id.guestSignUpFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the screen turns to its register tab after a short delay
        val host = checkout.supportFragmentManager.findFragmentById(R.id.navFragment)!!.childFragmentManager.primaryNavigationFragment!!
        idleUntil("its register tab shows") { tab<SignUpFragment>(host)?.isShown == true }
        val email = register(tab<SignUpFragment>(host)!!)
        idleUntil("checkout shows again") { checkout.findNavController(R.id.navFragment).currentDestination?.id == R.id.checkout }
        assertTrue(TestServer.server.userExists(email))
    }

    /** The app started as a guest, then checkout opened as the bag opens it; returns checkout, on its guest sign-in screen. */
    private fun checkoutAsGuest(): CheckoutActivity {
        activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        idleUntil("the main screen shows") { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true }
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        idleUntil("the guest sign-in shows") { checkout.findViewById<View>(R.id.btnSignIn)?.isShown == true }
        activity = checkout
        return checkout
    }

    /** The page of the tab [T] in the sign-in tabs [host]. */
    private inline fun <reified T : Fragment> tab(host: Fragment): View? = host.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view

    private fun newPhone() = "9" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')

    /** Opens the account tab and registers a new user on its register tab, up to the loyalty offer; gives the e-mail. */
    private fun registerOnTheAccountTab(): String {
        openAccountTab()
        // The sign-in tabs may select their first tab a moment after they show: choose register after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(LoginTabViewFragment.TAB_SIGN_UP)!!.select()
        idleUntil("the register tab shows") { tab<SignUpFragment>(screen!!)?.isShown == true }
        val email = register(tab<SignUpFragment>(screen!!)!!)
        idleUntil("the loyalty offer shows") { screen is RegisterLoyaltyDialog }
        return email
    }

    /** Fills in the register tab's form [form] with a new user and sends it; returns the e-mail. */
    private fun register(form: View): String {
        val email = "joiner.${System.nanoTime()}@example.com"
        mapOf(R.id.tieFirstName to "Joan", R.id.tieLastName to "Lo", R.id.tieEmail to email, R.id.tieMobileNumber to newPhone(), R.id.tetNewPassword to "Passw0rd!")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.btnSignUp).performClick()
        return email
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
