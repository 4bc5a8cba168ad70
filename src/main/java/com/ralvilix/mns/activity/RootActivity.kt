/*
 * Root host activity: it keeps the splash screen up until a guest session and the remote
 * configuration decide when to inflate the layout. The configuration then routes to maintenance,
 * force-update, or in-app review and update handling. Coroutines started at construction send app
 * states to the deepest visible fragment and react to session changes. Deep links from Firebase
 * Dynamic Links, raw intent data or push-notification extras become RedirectLink objects and go to
 * MainFragment. The handled intent is then cleared so it is not processed again.
 */
package com.ralvilix.mns.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.presentation.PreferenceHelper
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.activity.getChildFragment
import com.ralvilix.core.utils.activity.getNavHostChildFragment
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.observeOnce
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.inappupdate.InAppUpdateManager
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.MainFragmentDirections
import com.ralvilix.mns.fragment.bag.BagFragment
import com.ralvilix.mns.fragment.home.HomeFragment
import com.ralvilix.mns.fragment.home.PDPFragment
import com.ralvilix.mns.fragment.home.PLPFragment
import com.ralvilix.mns.fragment.shop.ShopFragment
import com.ralvilix.mns.fragment.wishlist.MyListsFragment
import com.ralvilix.mns.fragment.wishlist.ShoppingFragment
import com.ralvilix.mns.utilities.DeepLinkManager
import com.ralvilix.mns.utilities.PushNotificationsManager
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.view.util.DialogUtils
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val TAG = "RootActivity"

class RootActivity : BaseActivity() {

    var isRegister = false

    /**
     * The badge manager is created lazily on first use. It gets the saved basket and wishlist
     * badge counts from default preferences, with 0 when absent, passed in that order as Koin
     * parameters.
     */
    private val menuItemBadgeManager: MenuItemBadgeManager by inject {
        val sharedPref = PreferenceHelper.defaultPrefs(this)
        val savedBasketBadgeCount = sharedPref.getInt(
            BASKET_BADGE_COUNT,
            0
        )
        val savedWishlistBadgeCount = sharedPref.getInt(
            WISHLIST_BADGE_COUNT,
            0
        )
        parametersOf(
            savedBasketBadgeCount,
            savedWishlistBadgeCount
        )
    }
    internal val sessionManager: SessionManager by inject()

    private val deepLinkManager: DeepLinkManager by inject()

    internal val authViewModel: AuthViewModel by viewModel()

    private val configViewModel: ConfigViewModel by viewModel()

    private val appReviewManager: AppReviewManager by inject()

    private val inAppUpdateManager: InAppUpdateManager by inject()

    /**
     * These coroutines are registered while the activity is being constructed. launchWhenCreated
     * and launchWhenResumed suspend their blocks until the lifecycle reaches those states.
     */
    init {
        lifecycleScope.launchWhenCreated {
            AppStateManager.appState.collect { appState ->
                if (lifecycle.currentState == Lifecycle.State.CREATED || lifecycle.currentState == Lifecycle.State.STARTED || lifecycle.currentState == Lifecycle.State.RESUMED) {
                    // currentFragment resolves the innermost visible fragment. A null result drops
                    // the state.
                    currentFragment?.let {
                        present(appState, it as? StatePresentationHandler)
                        Logger.d("Collected state -> $appState and ${it.javaClass}")
                    }
                }
            }
        }
        // Collection is suspended, not cancelled, whenever the activity is not resumed.
        lifecycleScope.launchWhenResumed {
            sessionManager.sessionState.collect {
                Logger.d("Token : inside collect ${lifecycle.currentState}" + "session " + it)
                when (it) {
                    // A recreated guest session is first emitted as GUEST to authViewModel, then
                    // reported as expired, and then sessionManager is reset.
                    SessionManager.SessionState.GUEST_SESSION_CREATED -> {
                        Logger.d("Token : guest session recreated on resume..update authViewModel")
                        authViewModel.emitSession(SessionType.GUEST)
                        authViewModel.onSessionExpired()
                        sessionManager.reset()
                    }
                    SessionManager.SessionState.SESSION_EXPIRED_POST_LOGIN -> {
                        // The info dialog is shown on the main dispatcher.
                        withContext(Dispatchers.Main) {
                            DialogUtils.showInfoDialog(
                                this@RootActivity,
                                resources.getString(R.string.error),
                                "Session expired.  Please login again."
                            )
                        }
                    }

                    else -> {
                        // All other session states are only logged.
                        Logger.d("session state = $it")
                    }
                }

            }
        }
    }

    /**
     * Descends from the nav host to the screen the user sees. For example, MainFragment →
     * HomeFragment → HomeFragment's child. MainFragment → MyListsFragment → ShoppingFragment → its
     * current tab fragment. A nav host child other than MainFragment, or an unlisted inner
     * fragment, is returned unchanged.
     */
    val currentFragment: Fragment?
        get() {
            var currentFragment = getNavHostChildFragment(this)
            if (currentFragment is MainFragment) {
                currentFragment = getChildFragment(currentFragment)
                currentFragment = when (currentFragment) {
                    is HomeFragment -> getChildFragment(currentFragment)
                    is ShopFragment -> getChildFragment(currentFragment)
                    is BagFragment -> getChildFragment(currentFragment)
                    is MyListsFragment -> {
                        (getChildFragment(currentFragment) as? ShoppingFragment)?.getTabChildFragment()
                    }
                    is ShoppingFragment -> {
                        currentFragment.getTabChildFragment()
                    }
                    is PDPFragment -> getChildFragment(currentFragment)
                    is PLPFragment -> getChildFragment(currentFragment)
                    else -> currentFragment
                }
            }
            return currentFragment
        }


    companion object {
        private const val BASKET_BADGE_COUNT: String = "basket_badge_count"
        private const val WISHLIST_BADGE_COUNT: String = "wishlist_badge_count"
    }

    /**
     * installSplashScreen runs before super.onCreate, as the SplashScreen API requires. The
     * condition holds the splash until initLayout switches it to false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition { true }
        // Only the first session event is handled. With a session, the layout is inflated at once
        // and the configuration loads behind it. Without one, the layout waits for the
        // configuration callback.
        authViewModel.sessionType.observeOnce(this, EventObserver {
            if (it != null) {
                initLayout(splashScreen)
                getConfiguration {}
            } else {
                getConfiguration {
                    initLayout(splashScreen)
                }
            }
        })

        // Requests the guest session whose result the sessionType observer above reacts to.
        authViewModel.createGuestSession()

        super.onCreate(savedInstanceState)
    }

    /**
     * Does nothing unless MainFragment is the nav host's current child.
     */
    fun launchMyAccountFromMainFragment() {
        val navHostFragment = getNavHostChildFragment(this)
        when (navHostFragment) {
            is MainFragment -> {
                navHostFragment.launchMyAccount()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        appAnalyticsLogger.setlocale("en_HK")
    }

    /**
     * The content view is set here, not in initView (left empty), so the layout appears only once
     * session or configuration allow it.
     */
    internal fun initLayout(splashScreen: SplashScreen) {
        splashScreen.setKeepOnScreenCondition { false }
        setContentView(R.layout.activity_root)
    }

    override fun initView(savedInstanceState: Bundle?) {}

    /**
     * The callback runs when loading completes without a configuration, and again on every
     * non-null configuration emission. When the callback is initLayout, it inflates the nav host
     * just before any navigation below needs it.
     */
    private fun getConfiguration(keepOnSplashScreenCallback: () -> Unit) {
        // A failed load leaves the splash too (the error is presented on the main screen).
        configViewModel.fetchConfigurations().invokeOnCompletion {
            // A load that finished with no configuration still releases the splash.
            if (configViewModel.configurationLiveData.value == null) keepOnSplashScreenCallback()
        }
        configViewModel.configurationLiveData.observe(this) {
            // Null emissions are ignored and wait for a real configuration.
            it ?: return@observe
            // Maintenance is checked before force update, so it wins when both flags are set. The
            // maintenance URL opens in the browser screen.
            if(it.isMaintenanceEnabled) {
                keepOnSplashScreenCallback()
                val redirectLink = StaticLink(
                    "Maintenance", it.maintenanceURL
                )
                // The callback has run first, so findNavController can find nav_host_root in the
                // inflated layout.
                findNavController(R.id.nav_host_root).navigateSafe(
                    MainFragmentDirections.actionMainFragmentToBrowserFragment(redirectLink)
                )
            }
            else if (it.shouldForceUpdate) {
                keepOnSplashScreenCallback()
                findNavController(R.id.nav_host_root).navigateSafe(
                    MainFragmentDirections.actionMainFragmentToForceUpdateFragment()
                )
            } else {
                keepOnSplashScreenCallback()
                // Review and in-app update permissions are passed on only when neither maintenance
                // nor force update applies.
                appReviewManager.isAppReviewAllowed(it.isAppReviewAllowed.safeGet())
                inAppUpdateManager.isInAppUpdateAllowed(it.isInAppUpdateAllowed)
            }
            // In-app updates are also started in maintenance mode, but never when a force update
            // is required.
            if (!it.shouldForceUpdate) {
                handleInAppUpdates()
            }
        }
    }


    override fun showForceUpdate(message: String) {
        super.showForceUpdate(message)
        findNavController(R.id.nav_host_root).navigateSafe(
            MainFragmentDirections.actionMainFragmentToForceUpdateFragment()
        )
    }

    /**
     * The update flow is launched only after the manager's init callback. The restart prompt is
     * shown when the flow calls back.
     */
    private fun handleInAppUpdates() {
        inAppUpdateManager.init {
            inAppUpdateManager.launchInAppUpdateFlow(this) {
                askUserToRestartForInstallation()
            }
        }
    }

    /**
     * The snackbar is anchored to rootView from activity_root. Its restart action completes the
     * installation.
     */
    internal fun askUserToRestartForInstallation() {
        val snackbar = Snackbar.make(
            findViewById<ConstraintLayout>(R.id.rootView),
            getString(R.string.update_downloaded),
            Snackbar.LENGTH_LONG
        )
        snackbar.setAction(getString(R.string.restart)) { inAppUpdateManager.completeInstallation() }
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.yellow))
        snackbar.show()
    }



    override fun showNoNetwork(message: String) {
        DialogUtils.showInfoDialog(
            this,
            resources.getString(R.string.error),
            message
        )
    }

    override fun showEmptyData() {

    }

    override fun showError(error: UiError?) {
        val contentView = findViewById<View>(android.R.id.content)
        Snackbar.make(contentView, error?.errorMessage.orEmpty(), Snackbar.LENGTH_SHORT).show()
    }


    override fun showProgress() {
        // findViewById returns null before initLayout has set the layout, so the safe call skips
        // the overlay while the splash is showing.
        findViewById<View>(R.id.progressLayout)?.show()
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressLayout)?.gone()
    }

    // Handles any deep link carried by the current intent.
    fun openIntentDeepLink() {
        // openDeepLink is not a suspend function. The coroutine only defers the call onto
        // lifecycleScope, which drops it if the activity is destroyed first.
        lifecycleScope.launch {
            openDeepLink(intent)
        }
    }


    /**
     * A dynamic link takes precedence over the intent's raw data URI. Push-notification extras are
     * handled separately, so both a link and a notification target can be acted on. Afterwards the
     * intent's extras, action, data and flags are cleared so the same intent is not handled again.
     */
    private fun openDeepLink(intent: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                val deepLink: Uri? = pendingDynamicLinkData?.link
                // The query string is removed before logging.
                Log.d("RootActivity", "openDeepLink: " + deepLink?.buildUpon()?.clearQuery()?.build())
                if (deepLink != null) {
                    onHandleUri(deepLink)
                } else {
                    intent?.data?.let { data ->
                        onHandleUri(data)
                        Log.d(
                            "RootActivity",
                            "onCreate: ${data.scheme} ${data.host} ${data.path} "
                        )
                    }

                }

                // A RedirectLink without "deepLinkURL" navigates directly. One with it is resolved
                // as a short link first. If the bundle yields neither, the
                // "notificationRedirectLink" extra is tried.
                intent?.let { intent1 ->
                    intent1.extras?.let { bundle ->
                        var isProcessed = false
                        PushNotificationsManager.getRedirectLinkFromBundle(bundle)
                            ?.let { redirectLink ->
                                if (!redirectLink.params.containsKey("deepLinkURL")) {
                                    handleNavigation(redirectLink)
                                    isProcessed = true
                                } else {
                                    redirectLink.params["deepLinkURL"]?.let {
                                        fetchFullLink(it)
                                        isProcessed = true
                                    }
                                }
                            }
                        if (!isProcessed) {
                            handleRedirectionPendingIntent(intent1)
                        }
                    }
                }
                // Runs after both the link and the extras have been handled, so neither step sees
                // the cleared intent.
                intent?.run {
                    replaceExtras(Bundle())
                    action = ""
                    data = null
                    flags = 0
                }
            }
            .addOnFailureListener(this) { e -> Log.w("RootActivity", "getDynamicLink:onFailure", e) }

    }

    /**
     * The new intent is processed directly. The activity's own intent is not replaced here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { intent1 ->
            openDeepLink(intent1)
        }
    }

    /**
     * Same rule as the bundle path: a "deepLinkURL" parameter is resolved as a short link, and
     * anything else navigates directly.
     */
    private fun handleRedirectionPendingIntent(intent: Intent) {
        (intent.getSerializableExtra("notificationRedirectLink") as? RedirectLink)?.let { redirectLink ->
            if (redirectLink.params.containsKey("deepLinkURL")) {
                redirectLink.params["deepLinkURL"]?.let {
                    fetchFullLink(it)
                }

            } else {
                handleNavigation(redirectLink)
            }
        }
    }

    /**
     * Resolves a short dynamic link into its full link. No failure listener is attached, so a
     * failed lookup leads to no navigation.
     */
    private fun fetchFullLink(shortLink: String) {
        val dynamicLinks = Firebase.dynamicLinks
        val shortLinkUri = Uri.parse(shortLink) // The shortLink URL to resolve
        dynamicLinks.getDynamicLink(shortLinkUri)
            .addOnSuccessListener { dynamicLinkData ->
                dynamicLinkData?.link?.let {
                    onHandleUri(Uri.parse(it.toString()))
                }
            }
    }


    /**
     * Only acts while MainFragment is current. Paths are matched by substring in the order below,
     * and the first match wins. For example, "/product-details?id=42" gives PDP with productId
     * "42". A URI that matches nothing and does not contain "app.shop.example" opens as EXTERNAL.
     * On that host, it opens as EXTERNAL only if its scheme is empty or starts with "http", and is
     * otherwise ignored.
     */
    private fun onHandleUri(uri: Uri) {
        val navHostFragment = getNavHostChildFragment(this)
        Logger.d("RootActivity", "onHandleUri: $navHostFragment ")
        when (navHostFragment) {
            is MainFragment -> {
                uri.path?.let { path ->
                    val params = mutableMapOf<String, String>()
                    var externalUrl = ""
                    // Because "/loyalty" is tested first, a path holding both "/loyalty" and
                    // "/register" goes to LOYALTY.
                    val page: RedirectPage? = if (path.contains("/loyalty")|| path == "/loyalty") {
                        RedirectPage.LOYALTY

                    } else if (path.contains("/register") || path == "/register") {
                        RedirectPage.SIGN_UP

                    } else if (path.contains(RedirectPage.RESET_PASSWORD.link) || path == RedirectPage.RESET_PASSWORD.link) {
                        // A reset-password link without a token still navigates, with an empty
                        // params map.
                        uri.getQueryParameter("token")?.let {
                            params["token"] = it
                        }
                        RedirectPage.RESET_PASSWORD

                    } else if (path.contains("/product-details") || path == "/product-details") {
                        // Without an "id" query parameter the let block yields null, so page is
                        // null and no navigation happens.
                        uri.getQueryParameter("id")?.let {
                            params["productId"] = it
                            RedirectPage.PDP
                        }

                    } else if (path.contains("/product-list")|| path == "/product-list") {
                        // Each of categoryId, brandId and searchTerm is optional. PLP is chosen
                        // even when none is present.
                        uri.getQueryParameter("categoryId")?.let {
                            params["categoryId"] = it
                        }
                        uri.getQueryParameter("brandId")?.let {
                            params["brandId"] = it
                        }
                        uri.getQueryParameter("searchTerm")?.let {
                            params["searchTerm"] = it
                        }
                        RedirectPage.PLP

                    } else if (path.contains("/category")) {
                        // For "/category/123" the last segment gives categoryId "123".
                        uri.lastPathSegment?.let {
                            params["categoryId"] = it
                        }
                        RedirectPage.CATEGORY

                    } else if (path.contains("/stores")) {

                        RedirectPage.STORE_LOCATOR
                    } else if (path.contains("/order-history")) {
                        RedirectPage.ORDER_HISTORY
                    } else if (path.contains("/home")) {
                        RedirectPage.HOME

                    }else if(path.contains("/accountpref")){
                        RedirectPage.PREFERENCES
                    } else {
                        if(!uri.toString().contains("app.shop.example")){
                            externalUrl = uri.toString()
                            RedirectPage.EXTERNAL
                        }else{
                            if(uri.scheme.isNullOrEmpty()){
                                externalUrl = uri.toString()
                                RedirectPage.EXTERNAL
                            }else if(uri.scheme?.startsWith("http").safeGet()){
                                externalUrl = uri.toString()
                                RedirectPage.EXTERNAL
                            }else{
                                null
                            }
                        }
                    }
                    page?.let {
                        // The link is built with an empty first argument and a null second one,
                        // and is flagged as coming from a deep link.
                        handleNavigation(redirectLink = RedirectLink("", null, page, externalUrl, params), true)
                    }
                }
            }
        }
    }

    /**
     * The link is stored in deepLinkManager before MainFragment acts on it. Push-notification
     * callers rely on the default isFromDeepLink = false.
     */
    private fun handleNavigation(redirectLink: RedirectLink, isFromDeepLink: Boolean = false) {
        val navHostFragment = getNavHostChildFragment(this)
        when (navHostFragment) {
            is MainFragment -> {
                // Nothing is stored or navigated when MainFragment is not the current nav host
                // child.
                deepLinkManager.setDeeplinkData(redirectLink)
                navHostFragment.onRedirectPage(redirectLink, isFromDeepLink)
            }
        }
    }


}
