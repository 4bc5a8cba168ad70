/*
 * Hosts the app's bottom-navigation shell: it builds one navigation graph per tab, tracks the
 * selected tab, and routes redirect links and pending deep links to the right tab or screen. In
 * onViewCreated it wires the tabs, the discount banner, the badge counters and the session and
 * logout reactions. Tab selection flows through onBottomNavSelected, which records the id that
 * onSaveInstanceState stores and the next onViewCreated restores. The open helpers first give the
 * pending deep link to DeepLinkManager with the current tab's NavController, and switch tabs
 * themselves only when it returns false.
 */
package com.ralvilix.mns.fragment

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.presentation.PreferenceHelper
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.defaultSuperVisorScope
import com.ralvilix.core.utils.activity.getChildFragment
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.LoginTabViewFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentMainBinding
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.home.FeedFragment
import com.ralvilix.mns.utilities.DeepLinkManager
import com.ralvilix.mns.utilities.setupWithNavController
import com.google.android.material.badge.BadgeDrawable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class MainFragment : BaseFragment(R.layout.fragment_main) {

    private val accountViewModel: AccountViewModel by sharedViewModel()
    internal val authViewModel: AuthViewModel by sharedViewModel()
    private val homeViewModel: HomeViewModel by sharedViewModel()
    private val environment: Environment by inject()
    private val deepLinkManager: DeepLinkManager by inject()
    private val categoryViewModel: CategoryViewModel by sharedViewModel()
    internal val dataCaching: DataCaching by inject()
    /**
     * Koin's inject is lazy, so the saved basket and wishlist counts are read from preferences on
     * first access; requireContext throws if the fragment is not attached at that moment.
     */
    internal val menuItemBadgeManager: MenuItemBadgeManager by inject { parametersOf(
        PreferenceHelper.defaultPrefs(requireContext()).getInt("basket_badge_count", 0), PreferenceHelper.defaultPrefs(requireContext()).getInt("wishlist_badge_count", 0))}
    private lateinit var _viewBinding: FragmentMainBinding
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    internal val basketViewModel: BasketViewModel by sharedViewModel()
    internal val wishlistViewModel: WishlistViewModel by sharedViewModel()


    private val binding get() = _viewBinding
    /**
     * Set only after the tab LiveData emits its first event, so it stays null until then and the
     * open helpers pass a null controller to DeepLinkManager.
     */
    private var currentNavController: LiveData<Event<NavController>>? = null
    /**
     * Stays 0 until a tab is selected; a saved 0 matches no tab id and is ignored on restore.
     */
    private var selectedBottomNavId = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null tint list lets the Material bottom bar draw each icon in its own colors.
        binding.bottomNavigation.itemIconTintList = null

        binding.apply {
            // navigate to selected bottom nav item
            savedInstanceState?.takeIf { it.containsKey(BOTTOM_NAV_SELECTED_ITEM) }?.let {
                val selectedItem = it.getInt(BOTTOM_NAV_SELECTED_ITEM, 0)
                // Only the five known tab ids are accepted; any other saved value, such as the
                // default 0, leaves the selection unchanged.
                when (selectedItem) {
                    R.id.nav_home, R.id.nav_shop, R.id.nav_bag, R.id.nav_wishlist, R.id.nav_account ->
                        navigateTo(selectedItem)
                }
            }
        }
        val navGraphIds = listOf(
            R.navigation.nav_home,
            R.navigation.nav_shop,
            R.navigation.nav_bag,
            R.navigation.nav_wishlist,
            R.navigation.nav_account
        )
        // Setup the bottom nav with nav controller
        val controller = binding.bottomNavigation.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = childFragmentManager,
            containerId = R.id.nav_host_main_fragment,
            intent = activity?.intent!!,
            onSelected = ::onBottomNavSelected)
            // Each new NavController event first stores the LiveData, then lets any pending deep
            // link run against that controller.
            controller.observe(viewLifecycleOwner, EventObserver { navController: NavController ->
                currentNavController = controller
                deepLinkManager.navigateToDeeplink(navController)
            })

        (activity as? RootActivity)?.openIntentDeepLink()

        if (environment.isDiscountBannerEnabled) {
            binding.discountBanner.bind(viewLifecycleOwner) { appliedDiscount ->
                if (appliedDiscount) {
                    appAnalyticsLogger.logDiscountBannerApply(nameForAnalytics.safeGet())
                } else {
                    appAnalyticsLogger.logDiscountBannerClose(nameForAnalytics.safeGet())
                }
            }
        }

        // The flag is checked again here because the banner data arrives even when the banner is
        // disabled; the current tab id is passed with the data.
        accountViewModel.discountBanner.observe(viewLifecycleOwner) {
            if (environment.isDiscountBannerEnabled) {
                binding.discountBanner.setupDiscountData(
                    it,
                    binding.bottomNavigation.selectedItemId
                )
                binding.discountBanner.setBannerWithUserID(accountViewModel.getUserId().safeGet())
            }
        }

        // On logout the loyalty data is cleared, disabled products are dropped from basket and
        // wishlist, and both counter badges are reset.
        authViewModel.loggedOutSuccess.observe(viewLifecycleOwner) {
            loyaltyViewModel.updateLoyalty(null)
            basketViewModel.removeDisabledProducts()
            wishlistViewModel.removeDisabledProducts()
            menuItemBadgeManager.resetCounterBadges()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view lifecycle reaches CREATED and stops when the
            // view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    authViewModel.sessionChanged.collect {
                        onSessionChanged()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                // Collected with empty bodies only to keep these flows active while the view
                // exists; the values are not used here.
                accountViewModel.accountDetails.collect { }
            }

            launch {
                basketViewModel.basketItemCount.collect()
            }
            launch { observeBasketBadge() }
            launch { observeWishlistBadge() }
        }

        loadCategories()

        // Only "hk" asks for notification permission and only "ae" watches the intro data; other
        // flavors do neither.
        when (environment.flavorName) {
            "hk" -> {
                requestNotificationPermission()
            }
            "ae" -> {
                viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
                    repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        launch {
                             homeViewModel.appIntroData.collect {
                                 it.success?.let { result ->
                                     result.promotion?.let {
                                         if (it.showBanner == true){
                                             dataCaching.setShowBanner(true)
                                             // Throwing CancellationException ends this collection
                                             // once the banner flag is stored, without being
                                             // reported as a failure.
                                             throw CancellationException()
                                         }
                                     }
                                 }
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun onSessionChanged() {
        // Both tasks are started together in the given context, and awaitAll suspends until the
        // two have finished.
        viewLifecycleOwner.lifecycleScope.launch(defaultSuperVisorScope) {
            awaitAll(
                async {
                    callDiscountBanner()
                },
                async {
                    basketViewModel.removeDisabledProducts()
                },
            )
        }
    }


    private fun loadCategories() {
        // Observing with an empty body keeps the categories LiveData active for the view's
        // lifetime, so its data is loaded early.
        categoryViewModel.categories.observe(viewLifecycleOwner) { }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the last tab chosen through onBottomNavSelected, which onViewCreated restores.
        outState.putInt(BOTTOM_NAV_SELECTED_ITEM, selectedBottomNavId)
    }

    /**
     * Inform user  about enabling the notifications.
     * We ask via permission dialog(https://developer.android.com/guide/topics/ui/notifiers/notifications#ManageChannels) provided by android on Android 13 and above.
     * Skipped when the app was opened from a deep link or a notification.
     */
    internal fun requestNotificationPermission() {
        if (activity?.intent?.data == null && activity?.intent?.hasExtra("notificationRedirectLink") != true) {
            context?.let {
                if (shouldShowNotificationPermission(it)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Posting to the view queue defers the request until the current
                        // main-thread work has run; POST_NOTIFICATIONS is a runtime permission
                        // only from Android 13.
                        view?.post {
                            requestPermission(Manifest.permission.POST_NOTIFICATIONS, it)
                        }
                    }
                }
            }
        }
    }

    // the permission is asked again only after 15 days since the last request
    private fun shouldShowNotificationPermission(context: Context): Boolean {
        // A missing timestamp reads as 0, so a first request always passes the check.
        val lastRequestTime = PreferenceHelper.defaultPrefs(context).getLong(NOTIFICATION_PERMISSION_REQUEST_TIME, 0L)
        // Example: a request 10 days ago gives about 864,000,000 ms, below the 1,296,000,000 ms of
        // 15 days, so the dialog is skipped.
        return System.currentTimeMillis() - lastRequestTime >= TimeUnit.DAYS.toMillis(15L)
    }

    private fun requestPermission(permission: String, context: Context) {
        viewLifecycleOwner.lifecycleScope.launch {
            // askPermissionAndNotify runs each time the view lifecycle reaches CREATED and is
            // cancelled when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                askPermissionAndNotify(context, permission)
            }
        }
    }

    internal fun callDiscountBanner() {
        accountViewModel.getDiscountBannerData()
    }

    /**
     * Example: count 3 shows a badge numbered 3; a count of 0 or less removes the badge; with
     * showBadgeCount false an existing number is left untouched.
     */
    fun addBnvItemBadge(menuId: Int, badgeCount: Int, showBadgeCount: Boolean = true) {
        if (badgeCount > 0) {
            val badge = getBadgeDrawable(menuId)
            if (showBadgeCount) badge.number = badgeCount
        } else {
            binding.bottomNavigation.removeBadge(menuId) // remove the badge if count is 0
        }
    }

    internal fun onBottomNavSelected(item: MenuItem) {
        binding.discountBanner.showBannerOnMenu(item)
        selectedBottomNavId = item.itemId
        logSelectedNavItem(item.title.toString())
    }

    /**
     * Reuses an existing badge so its colors and number persist; the green background and dark
     * grey text are applied only when the badge is first created.
     */
    private fun getBadgeDrawable(menuId: Int): BadgeDrawable {
        // fetch drawable for the menu
        var badgeDrawable = binding.bottomNavigation.getBadge(menuId)
        // create badge drawable for the menu
        if (badgeDrawable == null) {
            badgeDrawable = binding.bottomNavigation.getOrCreateBadge(menuId)
            badgeDrawable.backgroundColor =
                ContextCompat.getColor(requireContext(), R.color.green)
            //GREEN
            badgeDrawable.badgeTextColor =
                ContextCompat.getColor(requireContext(), R.color.dark_grey) //dark_grey
        }
        return badgeDrawable
    }

    fun onRedirectPage(redirectLink: RedirectLink, isFromDeepLink: Boolean = false) {
        // Account-related pages act only when isStorePresentForUAE is true, otherwise nothing
        // happens; HOME always opens.
        when (redirectLink.type) {
            RedirectPage.SIGN_IN, RedirectPage.SIGN_UP -> if (homeViewModel.isStorePresentForUAE())
                openAccount()
            RedirectPage.STORE_LOCATOR -> if (homeViewModel.isStorePresentForUAE())
                openStoreLocator(redirectLink)
            RedirectPage.ORDER_HISTORY -> if (homeViewModel.isStorePresentForUAE())
                openOrderHistory()
            RedirectPage.PREFERENCES -> if (homeViewModel.isStorePresentForUAE())
                openPreferences()
            RedirectPage.HOME -> openHome()
            else -> {

                // get the fragment currently shown inside the selected tab
                val parentFragment = getChildFragment()
                // Looks two levels down: the tab's host fragment, then the screen shown inside it.
                val currentFragment = parentFragment?.getChildFragment()
                if (parentFragment == null || currentFragment == null) {
                    openHome()
                } else {
                    // Only FeedFragment handles the remaining link types; any other screen, or a
                    // missing one, sends the user home.
                    when (currentFragment) {
                        is FeedFragment -> {
                            currentFragment.onRedirectPage(redirectLink, isFromDeepLink = isFromDeepLink)
                        }
                        else -> {
                            // we are not in the allowed fragment then redirect to home
                            openHome()
                        }
                    }
                }
            }
        }
    }

    private fun openAccount() {
        // If the deep link manager opens nothing with the current controller, the account tab is
        // selected instead.
        if (!deepLinkManager.navigateToDeeplink(currentNavController?.value?.peekContent())) {
            navigateTo(R.id.nav_account)
        }
    }

    private fun openStoreLocator(redirectLink: RedirectLink) {
        // A home tile leaves no pending link: keep this one pending, as a deep link is, so the
        // account tab opens the locator.
        deepLinkManager.setDeeplinkData(redirectLink)
        if (!deepLinkManager.navigateToDeeplink(
                currentNavController?.value?.peekContent()
            )
        ) {
            navigateTo(R.id.nav_account)
        }
    }

    private fun openOrderHistory() {
        // The flag is set before any navigation so the account screen can read it when it opens.
        accountViewModel.shouldNavigateToOrderHistory(true)

        if (!deepLinkManager.navigateToDeeplink(
                currentNavController?.value?.peekContent()
            )
        ) {
            navigateTo(R.id.nav_account)
        }
    }

    /**
     * Same pattern as the other open helpers, falling back to the home tab.
     */
    private fun openHome() {
        if (!deepLinkManager.navigateToDeeplink(
                currentNavController?.value?.peekContent()
            )
        ) {
            navigateTo(R.id.nav_home)
        }
    }

    internal fun openPreferences() {
        // Sets the preferences flag first, then tries the pending deep link and falls back to the
        // account tab.
        accountViewModel.shouldNavigateToPreferences(true)

        if (!deepLinkManager.navigateToDeeplink(
                currentNavController?.value?.peekContent()
            )
        ) {
            navigateTo(R.id.nav_account)
        }
    }

    fun navigateTo(navId: Int) {
        // Setting selectedItemId selects the tab as a tap would, so the listener passed to
        // setupWithNavController is triggered.
        binding.bottomNavigation.selectedItemId = navId
    }

    fun launchMyAccount() {
        // If the shown fragment is not a LoginTabViewFragment, the cast gives null and nothing
        // more happens.
        binding.bottomNavigation.selectedItemId = R.id.nav_account
        // The tab switch is committed asynchronously; run it before looking up the account screen.
        childFragmentManager.executePendingTransactions()
        (getChildFragment() as? LoginTabViewFragment)?.launchMyAccount()
    }

    override fun onResume() {
        super.onResume()
        with(requireContext()) {
            // Runs on every resume, so the status bar colors are reapplied after returning from
            // other screens.
            DeviceUtils(this).changeStatusBarColor(
                false,
                R.color.dark_grey,
                R.color.white
            )
        }
    }

    private fun logSelectedNavItem(navName: String) {
        appAnalyticsLogger.logMainNavigation(navName)
    }

    /**
     * requireActivity throws if the fragment is detached; the result is the simple class name of
     * the activity's current fragment, or null when the activity is not a RootActivity.
     */
    override val nameForAnalytics: String?
        get() {
            val parent = requireActivity() as? RootActivity
            return parent?.currentFragment?.javaClass?.simpleName
        }

    companion object {
        /**
         * Bundle key for the selected tab id, written in onSaveInstanceState and read in
         * onViewCreated.
         */
        const val BOTTOM_NAV_SELECTED_ITEM = "BOTTOM_NAV_SELECTED_ITEM"
        /**
         * Preference key holding the time in milliseconds of the last notification permission
         * request.
         */
        const val NOTIFICATION_PERMISSION_REQUEST_TIME = "NOTIFICATION_PERMISSION_REQUEST_TIME"
    }
}
