/*
 * Starts the whole app, RootActivity under the app's test runner and Koin rule against the test
 * server, and checks jobs that depend on that start. These cover maintenance and forced or in-app
 * updates driven by remote config, the review prompt after an order, a dynamic link, the bag badge
 * with its analytics events, and the return to sign-in when the session expires. Tests flip server
 * config with withConfig, swap Play library fakes into the app's managers by reflection before
 * launch, and wait on the UI with idleUntil. rootScreen reads the screen currently shown by the
 * root nav host.
 */
package com.ralvilix.mns

import android.content.Intent
import android.app.Activity
import android.os.Looper
import android.view.View
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.provider.FirebaseAnalyticsProvider
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.digital.core.util.inappupdate.InAppUpdateManager
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.ralvilix.testing.koinGet
import com.ralvilix.testing.readyCheckout
import org.junit.Assert.assertFalse
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.data.Result
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.presentation.PreferenceHelper
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.LoginTabViewFragment
import com.ralvilix.mns.fragment.account.MyAccountFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.ForceUpdateFragment
import com.ralvilix.mns.fragment.common.BrowserFragment
import com.ralvilix.mns.fragment.common.StoreLocatorFragment
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** App-level jobs that rest on the start (RootActivity with MNSApp against the replacement server). */
@RunWith(AppTestRunner::class)
class AppJobsTest {

    @get:Rule
    val app = AppKoinRule()
    /**
     * The shared test server keeps config changes until they are reset, which is why withConfig
     * restores them.
     */
    private val server = TestServer.server

    /**
     * setup() takes the activity through create, start and resume, so it is showing when it is
     * returned.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): RootActivity =
        Robolectric.buildActivity(RootActivity::class.java, intent).setup().get()

    private fun RootActivity.rootScreen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_root)?.childFragmentManager?.primaryNavigationFragment

    /** Runs [block] with one remote config key changed, then puts [reset] back. */
    private fun withConfig(key: String, value: Any, reset: Any = false, block: () -> Unit) {
        server.setConfig(key, value)
        // The finally block restores the key even when block throws, so a failed test does not
        // leave the change in place for later tests.
        try { block() } finally { server.setConfig(key, reset) }
    }

    /** Hands the Play library's fake to the app's manager in place of the Play Store client it made. */
    private fun Any.playClient(field: String, fake: Any) =
        javaClass.getDeclaredField(field).apply { isAccessible = true }.set(this, fake)

    private fun RootActivity.configured() =
        idleUntil("the config is in") { getViewModel<ConfigViewModel>().configurationLiveData.value != null }

    @Test
    fun maintenanceConfigOpensTheMaintenancePage() = withConfig("enable_maintenance", true) {
        val activity = launch()
        // The maintenance page is a browser screen whose WebView last loaded a URL ending in
        // /pages/maintenance.
        idleUntil("the maintenance page loads") {
            (activity.rootScreen() as? BrowserFragment)?.view?.findViewById<WebView>(R.id.webView)
                ?.let { shadowOf(it).lastLoadedUrl }?.endsWith("/pages/maintenance") == true
        }
    }

    @Test
    fun forceUpdateConfigShowsTheForceUpdateScreen() = withConfig("enable_force_update", true) {
        val activity = launch()
        idleUntil("the force-update screen shows") { activity.rootScreen() is ForceUpdateFragment }
    }

    /** The server answers FORCE_UPDATE_REQUIRED to an app version below its minimum (here on the home feed). */
    @Test
    fun forceUpdateAnswerFromTheApiShowsTheForceUpdateScreen() = withConfig("min_app_version", "99.0", reset = "1.0") {
        // The minimum is raised to 99.0, and the reset value is 1.0 rather than the default false.
        val activity = launch()
        idleUntil("the force-update screen shows") { activity.rootScreen() is ForceUpdateFragment }
    }

    /** An available update starts the flow; once downloaded the app offers a restart that installs it; a newer one waits a day. */
    @Test
    fun anAvailableUpdateStartsTheUpdateFlowOnceADay() = withConfig("enable_inapp_update", true) {
        val play = FakeAppUpdateManager(RuntimeEnvironment.getApplication()).apply { setUpdateAvailable(400, AppUpdateType.FLEXIBLE) }
        // The fake is swapped in before launch, so the activity's update check reaches the fake.
        koinGet<InAppUpdateManager>().playClient("appUpdateManager", play)
        val activity = launch().apply { configured() }
        idleUntil("the update flow starts") { play.isConfirmationDialogVisible }
        play.userAcceptsUpdate()
        play.downloadStarts()
        // The fake steps the update through the user's acceptance and a completed download.
        play.downloadCompletes()
        // The snackbar action is looked up again on every call, because it exists only once the
        // restart offer is shown.
        val restart = { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action) }
        idleUntil("the restart offer shows") { restart()?.isShown == true }
        restart().performClick()
        assertTrue(play.isInstallSplashScreenVisible)
        play.installCompletes()
        play.setUpdateAvailable(401, AppUpdateType.FLEXIBLE)
        launch().configured()
        // After the install a newer update, 401, becomes available. Idling the main looper after
        // the second launch lets any update check run before the dialog is asserted hidden.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(play.isConfirmationDialogVisible)
    }

    @Test
    fun theOrderConfirmationLaunchesTheReviewFlow() {
        val reviewed = mutableListOf<Activity>()
        val play = object : FakeReviewManager(RuntimeEnvironment.getApplication()) {
            // Records each activity the review flow is launched from, while keeping the fake's own
            // behaviour.
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = super.launchReviewFlow(activity, info).also { reviewed += activity }
        }
        // reviewManager is a lazy-delegated property, so its backing field holds the delegate, and
        // the fake is wrapped with lazyOf.
        koinGet<AppReviewManager>().playClient("reviewManager\$delegate", lazyOf(play))
        launch().configured()
        val checkout = readyCheckout("jane.doe@example.com", "p1003" to 1)
        val orders = checkout.getViewModel<OrderViewModel>()
        orders.setPayType(PaymentType.COD)
        idleUntil("the order is paid by cash") { orders.order.value!!.selectedPaymentType == PaymentType.COD }
        // The order is set to cash before the checkout button is pressed, so pressing it places
        // the order.
        checkout.findViewById<View>(R.id.btnCheckout).performClick()
        idleUntil("the review flow is launched") { checkout in reviewed }
    }

    /** A stores link as Firebase Dynamic Links hands it to the app (its link data in the intent). */
    @Test
    fun storesLinkOpensTheStoreLocator() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.page.link/stores"))
        val link = DynamicLinkData(null, "https://app.shop.example/stores", 0, 0L, null, null)
        // The link data is written under the extra key that the Firebase Dynamic Links client
        // reads.
        SafeParcelableSerializer.serializeToIntentExtra(link, intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        val activity = launch(intent)
        idleUntil("the store locator shows") {
            // The store locator sits two navigation levels below the root screen, so the primary
            // navigation fragment is followed twice.
            activity.rootScreen()?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager
                ?.primaryNavigationFragment is StoreLocatorFragment
        }
    }

    /**
     * Adding to the bag: the tab badge, the server's bag, and the analytics event at both providers
     * of the app's AnalyticsManager: at the Facebook SDK (its own app-event log) and at the Firebase
     * provider (its in-process measurement shows nothing under Robolectric).
     */
    @Test
    fun addingToTheBagShowsTheBadgeAndLogsTheEvent() {
        FacebookSdk.setIsDebugEnabled(true)
        // With debug and APP_EVENTS logging on, the Facebook SDK writes its app events to the log
        // that ShadowLog captures.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        val firebaseEvents = mutableListOf<AnalyticsEvent>()
        // Replaces the Firebase provider in the analytics manager's private services list with a
        // delegating wrapper that records every event logged. The other providers are left as they
        // are.
        @Suppress("UNCHECKED_CAST")
        (koinGet<AnalyticsService>().let { m -> m.javaClass.getDeclaredField("services").apply { isAccessible = true }.get(m) } as MutableList<AnalyticsService>)
            .replaceAll { p -> if (p !is FirebaseAnalyticsProvider) p else object : AnalyticsService by p {
                override fun log(event: AnalyticsEvent) = p.log(event).also { firebaseEvents += event }
            } }
        val activity = launch()
        idleUntil("the main screen shows") {
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true
        }
        // The delivery area the user picked before shopping.
        GlobalContext.get().koin.get<DataCaching>().storeId = "st-central"
        // The cast fails the test if the product details do not load.
        val product = runBlocking {
            GlobalContext.get().koin.get<ProductRepository>().getProductDetails("p1001", null)
        } as Result.Success
        // Observing with an empty observer makes the returned LiveData active for the activity's
        // lifecycle.
        activity.getViewModel<BasketViewModel>().addToBasket(product.data, 2).observe(activity) {}
        idleUntil("the bag badge shows 2") {
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(R.id.nav_bag)?.number == 2
        }
        // Here the server's bag is looked up by the access token the app sent. The token is the
        // Authorization header of the last add-to-bag POST, after its last space.
        val token = server.lastRequest("orders/cart/item", "POST")!!.authorization!!.substringAfterLast(' ')
        assertEquals(mapOf("p1001" to 2), server.basketLines(token))
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").any { "\"fb_mobile_add_to_cart\"" in it.msg })
        // The Firebase event must also list the Firebase provider among its targets, not merely be
        // logged.
        assertTrue(firebaseEvents.any { it.eventName == FirebaseAnalytics.Event.ADD_TO_CART && AnalyticsProvider.ANALYTICS_FIREBASE in it.providers })
    }

    @Test
    fun expiredSessionGoesBackToSignIn() {
        val activity = launch()
        idleUntil("the main screen shows") {
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true
        }
        activity.getViewModel<AuthViewModel>().signInUser("jane.doe@example.com", "Passw0rd!")
        // Sign-in goes through the auth view model rather than the UI, and the token manager
        // reporting a login marks it done.
        idleUntil("Jane is signed in") { GlobalContext.get().koin.get<TokenManager>().isLoggedIn() }
        activity.launchMyAccountFromMainFragment()
        val accountScreen = {
            activity.rootScreen()?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager
                ?.primaryNavigationFragment
        }
        idleUntil("My Account shows") { accountScreen() is MyAccountFragment }
        server.expireAccessTokens()
        // Both tokens are expired, so the next authorised call cannot refresh the session.
        server.expireRefreshTokens()
        // A silent basket fetch is the authorised call that runs into the expired session.
        activity.getViewModel<BasketViewModel>().getBasket(silentFetch = true)
        idleUntil("the sign-in screen shows") { accountScreen() is LoginTabViewFragment }
        assertEquals(false, GlobalContext.get().koin.get<TokenManager>().isLoggedIn())
    }
}
