package com.ralvilix.mns

import android.content.Intent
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
    private val server = TestServer.server

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): RootActivity =
        Robolectric.buildActivity(RootActivity::class.java, intent).setup().get()

    private fun RootActivity.rootScreen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_root)?.childFragmentManager?.primaryNavigationFragment

    /** Runs [block] with one remote config key changed, then puts it back. */
    private fun withConfig(key: String, value: Any, block: () -> Unit) {
        server.setConfig(key, value)
        try { block() } finally { server.setConfig(key, false) }
    }

    @Test
    fun maintenanceConfigOpensTheMaintenancePage() = withConfig("enable_maintenance", true) {
        val activity = launch()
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

    /** A stores link as Firebase Dynamic Links hands it to the app (its link data in the intent). */
    @Test
    fun storesLinkOpensTheStoreLocator() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.page.link/stores"))
        val link = DynamicLinkData(null, "https://app.shop.example/stores", 0, 0L, null, null)
        SafeParcelableSerializer.serializeToIntentExtra(link, intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        val activity = launch(intent)
        idleUntil("the store locator shows") {
            activity.rootScreen()?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager
                ?.primaryNavigationFragment is StoreLocatorFragment
        }
    }

    @Test
    fun bagBadgeShowsWhatIsAdded() {
        val activity = launch()
        idleUntil("the main screen shows") {
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true
        }
        // The delivery area the user picked before shopping.
        GlobalContext.get().koin.get<DataCaching>().storeId = "st-central"
        val product = runBlocking {
            GlobalContext.get().koin.get<ProductRepository>().getProductDetails("p1001", null)
        } as Result.Success
        activity.getViewModel<BasketViewModel>().addToBasket(product.data, 2).observe(activity) {}
        idleUntil("the bag badge shows 2") {
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(R.id.nav_bag)?.number == 2
        }
        val token = server.lastRequest("orders/cart/item", "POST")!!.authorization!!.substringAfterLast(' ')
        assertEquals(mapOf("p1001" to 2), server.basketLines(token))
    }

    @Test
    fun expiredSessionGoesBackToSignIn() {
        val activity = launch()
        idleUntil("the main screen shows") {
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true
        }
        activity.getViewModel<AuthViewModel>().signInUser("jane.doe@example.com", "Passw0rd!")
        idleUntil("Jane is signed in") { GlobalContext.get().koin.get<TokenManager>().isLoggedIn() }
        activity.launchMyAccountFromMainFragment()
        val accountScreen = {
            activity.rootScreen()?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager
                ?.primaryNavigationFragment
        }
        idleUntil("My Account shows") { accountScreen() is MyAccountFragment }
        server.expireAccessTokens()
        server.expireRefreshTokens()
        activity.getViewModel<BasketViewModel>().getBasket(silentFetch = true)
        idleUntil("the sign-in screen shows") { accountScreen() is LoginTabViewFragment }
        assertEquals(false, GlobalContext.get().koin.get<TokenManager>().isLoggedIn())
    }
}
