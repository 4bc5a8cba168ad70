/*
 * Shows the home feed. It asks HomeViewModel for slots, refetches configuration on each slots
 * emission, and then binds slots, profile, loyalty and product tabs into the slot generator view.
 * Asset taps either load products into the feed through ProductsViewModel or go to onRedirectPage,
 * which dispatches by redirect type to listings, product details, reset password, external
 * content, loyalty registration or MainFragment. A pending deep link is replayed when the view is
 * created and again after an area is chosen. Order, wishlist, visibility and area-change updates
 * are collected only while the view is RESUMED, and progressType decides when the activity-wide
 * progress indicator appears.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.FragmentNavigator
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.product.model.FacetResponse
import com.ralvilix.core.data.product.model.FacetValue
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ContentViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.component.home.ProductTabbedView
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView
import com.ralvilix.mns.component.home.SlotsGenerator
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.shop.product.ProductActionFragment
import com.ralvilix.mns.utilities.DeepLinkManager
import com.ralvilix.mns.utilities.openAreaSelector
import com.ralvilix.mns.utilities.openAddressSelector
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openLoyaltyRegistration
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_feed.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val TAG = "FeedFragment"

class FeedFragment :
    ProductActionFragment(R.layout.fragment_feed) {

    /**
     * Home, auth, account and loyalty view models come from Koin's shared (activity-level) store,
     * so their state outlives this fragment. Content, products and config are scoped to this
     * fragment.
     */
    internal val homeViewModel: HomeViewModel by sharedViewModel()
    private val contentViewModel: ContentViewModel by viewModel()
    private val productsViewModel: ProductsViewModel by viewModel()
    private val configViewModel: ConfigViewModel by viewModel()
    private val authViewModel: AuthViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()

    private val environment: Environment by inject()
    internal val dataCaching: DataCaching by inject()
    /**
     * Holds a pending deep-link redirect. Most onRedirectPage branches clear it once handled, but
     * the fallback to MainFragment leaves it stored.
     */
    private val deepLinkManager: DeepLinkManager by inject()

    /**
     * Both flags report true, opting this fragment into its own showError, showProgress and
     * hideProgress handling below.
     */
    override val willHandleError: Boolean = true
    override val willHandleProgress: Boolean
        get() = true

    /**
     * Starts as FEED so the first load shows no activity indicator. searchProducts sets PLP, while
     * hideShimmer and product results set OTHER, and only OTHER lets showProgress show it.
     */
    private var progressType: PROGRESS = PROGRESS.FEED

    /**
     * Handles to the current order and wishlist collectors, kept so that a newer update can cancel
     * the older collector before starting its own.
     */
    private var orderUpdateJob: Job? = null

    private var wishlistUpdateJob: Job? = null

    private enum class PROGRESS {
        FEED,
        PLP,
        OTHER
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the icon and the title of the delivery-area view open the area selector. Any other
        // id given to the icon callback is ignored.
        requireView().ivDeliveryAreas.setOnClickListener { findNavController().openAreaSelector() }
        requireView().ivDeliveryAreas.iconClickCallBack {
            if (it == R.id.title) {
                findNavController().openAreaSelector()
            }
        }
        // The area title is set first, which may open a selector. Next the retry button is wired,
        // then observers are attached and slots fetched, and only then is a pending deep link
        // replayed.
        setSelectedAreaView()
        initViews()
        subscribeData()
        // A deep link stored before this view existed is handled now and flagged as coming from a
        // deep link.
        deepLinkManager.deeplinkRedirectLink?.let {
            onRedirectPage(it, null, true)
        }
        // Hold the enter transition until the product tabs have been laid out
        parentFragment?.parentFragment?.let { parent ->
            parent.postponeEnterTransition(500, TimeUnit.MILLISECONDS)
            // If the slot generator or its tabbed view is null, nothing starts the transition
            // early and the 500 ms timeout releases it.
            requireView().slotGenerator?.productTabbedView?.doOnPreDraw {
                parent.startPostponedEnterTransition()
            }
        }
    }

    private fun initViews() {
        // The retry button on the error view refetches slots, which shows the shimmer again and
        // hides the error view.
        requireView().bAction.setOnClickListener { fetchSlots() }
    }

    internal fun handleVisibleSlot(slotsGenerator: SlotsGenerator) {
        // Collection stops when the view drops below RESUMED and restarts on the next resume, so
        // slots seen are logged only while the feed is in front.
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectVisibleSlot(slotsGenerator)
            }
        }
    }

    /**
     * Uses the same RESUMED gating as handleVisibleSlot, applied to the items inside one slot
     * view.
     */
    internal fun handleVisibleItem(slotView: SlotView) {
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectVisibleItem(slotView)
            }
        }
    }

    /**
     * Resets the tab view state to lastTabPosition with position 0. The tab's asset is then
     * treated as a click with isProductTabSelected true, which skips selectPromo, and logPromoNav
     * is recorded instead.
     */
    private fun onProductTabSelectedCallback(
        asset: Asset,
        slotType: SlotType,
        lastTabPosition: Int
    ) {
        homeViewModel.updateTabsViewState(lastTabPosition, 0)
        onAssetClicked(asset, slotType, true)
        appAnalyticsLogger.logPromoNav(promo_nav = asset.title.toString())
    }

    private fun onSpecialOffersProductVisible(itemPosition: Int) {
        homeViewModel.updateLastVisibleTabsProduct(itemPosition)
    }

    /**
     * A preferred area that is blank after trimming shows the prompt title. Otherwise the
     * selected-title string is shown with the area name in bold dark grey.
     */
    private fun setSelectedAreaView() {
        if (preferredArea.trim().isBlank()) {
            requireView().ivDeliveryAreas.setTitle(resources.getString(R.string.delivery_selection_title))
            // Only the "ae" flavor forces a selector open when no area is set. Other flavors just
            // show the prompt.
            if (environment.flavorName == "ae") {
                openAreaORAddressSelector()
            }
        } else {
            val selectedArea = SpanWord(
                string = preferredArea,
                font = R.font.primary_bold,
                color = R.color.dark_grey
            )
            requireView().ivDeliveryAreas.setTitle(
                Formatter.buildMultipleSpannedString(
                    requireContext(),
                    resources.getString(R.string.delivery_selected_title),
                    selectedArea
                )
            )
        }
    }

    private fun openAreaORAddressSelector() {
        if (authViewModel.isLoggedIn()) {
            // The address list is requested before observing. Only the first emission navigates: to
            // the address selector when addresses exist, otherwise to the area selector.
            accountViewModel.getAddressList()
            // The observer captures this local flag. Without it, a later address-list update would
            // navigate a second time.
            var addressHandled = false
            accountViewModel.addressList.observe(viewLifecycleOwner) { addressList ->
                if (addressHandled) return@observe
                addressHandled = true
                if (addressList.isNotEmpty()) {
                    findNavController().openAddressSelector(true, getString(R.string.select_deliveryAddress))
                } else {
                    findNavController().openAreaSelector()
                }
            }
        } else {
            // Guests always go straight to the area selector without asking for addresses.
            findNavController().openAreaSelector()
        }
    }

    /**
     * After an area is picked, the title is refreshed and any deep link still stored is tried
     * again. For example, a PLP link skipped because isStorePresentForUAE was false gets retried
     * here.
     */
    override fun setSelectedAreaName(areaName: String, storeId: String?) {
        super.setSelectedAreaName(areaName, storeId)
        setSelectedAreaView()
        deepLinkManager.deeplinkRedirectLink?.let {
            onRedirectPage(it, null, true)
        }
    }

    private fun subscribeData() {
        bindSlots()
        // Rebinds the loyalty slot from the account profile and loyalty values, read through
        // peekContent and possibly null. LoyaltyViewModel is then updated with the same loyalty.
        accountViewModel.profileAndLoyaltyLCalledSingleLiveEvent.observe(
            viewLifecycleOwner,
        ) {
            requireView().slotGenerator.bindLoyaltySlot(
                (accountViewModel.profile.value as Event<Profile>?)?.peekContent(),
                (accountViewModel.loyalty.value as Event<Loyalty>?)?.peekContent(),
                LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND,
            )
            loyaltyViewModel.updateLoyalty((accountViewModel.loyalty.value as Event<Loyalty>?)?.peekContent())
        }

        // Null values are skipped. EXTERNAL links open in the browser through the HomeFragment two
        // parents up, and nothing happens if that ancestor is not a HomeFragment. Other types go
        // through onRedirectPage without an item.
        contentViewModel.redirectLink.observe(viewLifecycleOwner) { redirect ->
            if (redirect != null) {
                if (redirect.type == RedirectPage.EXTERNAL) {
                    ((parentFragment?.parentFragment) as? HomeFragment)?.openInBrowser(redirect)
                } else {
                    onRedirectPage(redirect, null, false)
                }
                // resetContent runs after every non-null redirect, whichever branch handled it.
                contentViewModel.resetContent()
            }
        }

        // Binds the results of an in-feed search started by searchProducts. With Algolia enabled
        // the wishlist is requested again, and progress falls back to OTHER.
        productsViewModel.productSearchResult.observe(viewLifecycleOwner) { products ->
            requireView().slotGenerator.bindProducts(products.productList)
            if (environment.isAlgoliaEnabled) {
                callWishlist(true)
            }
            progressType = PROGRESS.OTHER
        }
    }

    /**
     * Slots are requested before the observer attaches. Each slots emission triggers a
     * configuration fetch, and binding waits for the configuration that follows.
     */
    private fun bindSlots() {
        fetchSlots()
        homeViewModel.homeSlotsLiveData.observe(viewLifecycleOwner) {
            configViewModel.fetchConfigurations()
            // Removing earlier configuration observers first stops them piling up, one per slots
            // emission, each of which would otherwise bind slots again.
            configViewModel.configurationLiveData.removeObservers(viewLifecycleOwner)
            // The slots value comes from the enclosing observer, so each configuration emission
            // binds the slots list this observer was added for.
            configViewModel.configurationLiveData.observe(viewLifecycleOwner) { configObject ->
                hideShimmer()
                // Guest status, profile and loyalty are read from current LiveData values and are
                // null if not yet loaded. Loyalty here comes from loyaltyViewModel, not
                // accountViewModel.
                requireView().slotGenerator.bindSlots(
                    slots = it,
                    slotClickCallback = ::onAssetClicked,
                    seeAllCallback = ::seeAllCategories,
                    isGuest = ((authViewModel.sessionType.value as Event<SessionType>?)?.peekContent() == SessionType.GUEST),
                    config = configObject,
                    profile = (accountViewModel.profile.value as Event<Profile>?)?.peekContent(),
                    loyalty = (loyaltyViewModel.loyalty.value as Event<Loyalty>?)?.peekContent(),
                    cachedData = homeViewModel.feedStateConfig,
                    loyaltyImagePlaceHolder = LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND,
                    slotVisibleCallback = ::onSlotItemVisible,
                    VisibleSlotHandler(this),
                    VisibleItemHandler(this)
                )
                requireView().slotGenerator.buildProductTabActionCallback(
                    productListViewAction = this,
                    productButtonListener = this,
                    selectedProductCallback = ::onProductTabSelectedCallback,
                    specialOffersProductVisible = ::onSpecialOffersProductVisible,
                    ProductTabActionHandler(this),
                )
                // Only the "hk" flavor requests loyalty and profile, and it does so after every
                // binding.
                if (environment.flavorName == "hk") {
                    accountViewModel.getLoyaltyAndUserProfile()
                }
            }
        }
        // nothingFound hides the shimmer and shows the error view with its retry button.
        homeViewModel.nothingFound.observe(viewLifecycleOwner) {
            onNothingFoundError()
        }
    }

    /**
     * Hides the error view before requesting slots, so a retry clears the previous failure view.
     */
    private fun fetchSlots() {
        showShimmer()
        requireView().errorViewContainer.gone()
        homeViewModel.fetchHomeSlots()
    }

    private fun onNothingFoundError() {
        hideShimmer()
        requireView().errorViewContainer.show()
    }

    private fun onSlotItemVisible(slotType: SlotType, slotItemPosition: Int) {
        homeViewModel.updateSlotVisibleItem(slotType, slotItemPosition)
    }

    /**
     * The activity check skips view work once detached. progressType still becomes OTHER either
     * way, so later progress requests show the activity indicator.
     */
    private fun hideShimmer() {
        if (activity != null) {
            requireView().feedShimmer?.stopShimmer()
            requireView().feedShimmer?.gone()
        }
        progressType = PROGRESS.OTHER
    }

    private fun showShimmer() {
        requireView().feedShimmer?.show()
        requireView().feedShimmer?.startShimmer()
    }

    internal fun refreshProductList(productTabbedView: ProductTabbedView) {
        // The selected tab's products are loaded again for each store the delivery area gives,
        // while the feed is in front.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectAreaChanges(productTabbedView)
            }
        }
    }

    /**
     * Cancelling the previous job means only the latest order is collected. The new job resubmits
     * that order each time the view comes back to RESUMED.
     */
    override fun onOrderUpdated(order: Order) {
        orderUpdateJob?.cancel()
        orderUpdateJob = viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                submitOrderToSlots(order)
            }
        }
    }

    /**
     * Same replacement rule as onOrderUpdated: the newest wishlist replaces any earlier collector.
     */
    override fun onWishlistUpdated(wishlist: Wishlist) {
        wishlistUpdateJob?.cancel()
        wishlistUpdateJob = viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                submitWishlistToSlots(wishlist)
            }
        }
    }

    private fun onAssetClicked(asset: Asset, slotType: SlotType, isProductTabSelected: Boolean = false) {
        Log.d("FeedFragment", "onAssetClicked: $asset")
        val imagePath = asset.imageUrl
        // Joins the lowercased link type and the link with a colon, so type "PLP" with link "abc"
        // gives "plp:abc".
        val promoLink =
            "${asset.redirectLink?.internalExternalType.safeGet().lowercase()}:${asset.redirectLink?.link}"
        // Uses the first slot of the same type that has a non-empty title, and otherwise
        // slotType.slotName.
        val slotTitle = homeViewModel.homeSlotsLiveData.value
            ?.firstOrNull { it.slotType == slotType }
            ?.let { it.title?.takeIf { title -> title.isNotEmpty() } ?: slotType.slotName }
            ?: slotType.slotName
        // Promo analytics skip product-tab selections and both static slot types.
        if (!isProductTabSelected &&
            slotType.slotType != SlotType.STATIC_1 &&
            slotType.slotType != SlotType.STATIC_2
        ) {
            appAnalyticsLogger.selectPromo(
                linkedPromotionKey = promoLink,
                homeslotType = "Home_slot${asset.slotPosition}_${slotTitle}_${asset.title}",
                bannerImageUrl = if (imagePath.isNullOrEmpty()) {
                    String.empty
                } else {
                    // Keeps the path from the last '/' inclusive, so "a/b/c.png" gives "/c.png".
                    imagePath.substring(imagePath.lastIndexOf("/")).safeGet()
                },
                promoTitle = asset.title.safeGet()
            )
        }
        // loadWithin loads products into the feed, and any other asset navigates. In both cases a
        // missing redirectLink returns only after analytics are logged.
        if (asset.loadWithin) {
            searchProducts(asset.redirectLink ?: return)
        } else {
            onRedirectPage(asset.redirectLink ?: return, asset.item)
        }
    }

    /**
     * Switches the MainFragment four parents up to the shop tab. Nothing happens if that ancestor
     * is not a MainFragment.
     */
    private fun seeAllCategories() {
        if (((((parentFragment?.parentFragment)?.parentFragment)?.parentFragment) as? MainFragment) != null) {
            ((((parentFragment?.parentFragment)?.parentFragment)?.parentFragment) as MainFragment).navigateTo(
                R.id.nav_shop
            )
        }
    }

    /**
     * Only PLP links load in the feed, and other types are ignored here. Brand, search term and
     * category come from the link params, and the store comes from DataCaching.
     */
    private fun searchProducts(redirectLink: RedirectLink) {
        Log.d("FeedFragment", "searchProducts: $redirectLink")
        if (redirectLink.type == RedirectPage.PLP) {
            val params: SearchParams = SearchParams()
            val filters = mutableListOf<FacetResponse>()
            params.brandId = redirectLink.params["brandId"]
            params.searchTerm = redirectLink.params["searchTerm"]
            params.categoryId = redirectLink.params["categoryId"]
            params.storeId = dataCaching.getStoreId()
            // With Algolia on and a categoryId present, HomeViewModel's category level becomes a
            // single Term facet whose id and name are both the categoryId. A null level leaves
            // filterBy unset.
            if (environment.isAlgoliaEnabled && redirectLink.params["categoryId"] != null)
                homeViewModel.getCategoryLevel(
                    redirectLink,
                    context
                )?.let { catLevel ->
                    val catId = redirectLink.params["categoryId"]
                    if (catId != null) {
                        filters.add(
                            FacetResponse(
                                filterName = catLevel,
                                filterType = FilterType.Term.name,
                                listOf(
                                    FacetValue(
                                        id = catId,
                                        name = catId,
                                        null
                                    )
                                ),
                                null
                            )
                        )
                        params.filterBy = filters
                    }
                }
            // PLP stops showProgress from showing the activity indicator until the product results
            // set OTHER.
            progressType = PROGRESS.PLP
            productsViewModel.getProductInSlot(params)
        }
    }

    /**
     * PLP, CATEGORY and PDP act, and clear the stored deep link, only when isStorePresentForUAE is
     * true. Otherwise the link stays stored for setSelectedAreaName to retry.
     */
    fun onRedirectPage(redirectLink: RedirectLink, item: Any? = null, isFromDeepLink: Boolean = false) {
        when (redirectLink.type) {
            RedirectPage.PLP -> {
                if (homeViewModel.isStorePresentForUAE()) {
                    deepLinkManager.clearDeeplinkData()
                    // The Algolia facet value is the categoryId, falling back to brandId when there
                    // is no category.
                    searchBarFragment.openPLP(
                        redirectLink.title,
                        redirectLink.params["categoryId"],
                        redirectLink.params["brandId"],
                        redirectLink.params["searchTerm"],
                        redirectLink.imageUrl,
                        categoryLevel = homeViewModel.getCategoryLevel(
                            redirectLink,
                            context
                        ),
                        categoryNameForAlgolia = redirectLink.params["categoryId"] ?: redirectLink.params["brandId"],
                        isFromDeepLink = isFromDeepLink
                    )
                }
            }
            // Works like PLP but needs a categoryId. Without one the deep link is still cleared,
            // yet nothing opens.
            RedirectPage.CATEGORY -> {
                if (homeViewModel.isStorePresentForUAE()) {
                    deepLinkManager.clearDeeplinkData()
                    val categoryId = redirectLink.params["categoryId"]
                    if (categoryId != null) {
                        searchBarFragment.openPLP(
                            redirectLink.title,
                            categoryId,
                            categoryLevel = homeViewModel.getCategoryLevel(
                                redirectLink,
                                context
                            ),
                            categoryNameForAlgolia = redirectLink.params["categoryId"] ?: redirectLink.params["brandId"],
                            isFromDeepLink = isFromDeepLink
                        )
                    }
                }
            }
            // This branch has no store check. The deep link is cleared even when the token is
            // missing.
            RedirectPage.RESET_PASSWORD -> {
                deepLinkManager.clearDeeplinkData()
                val token = redirectLink.params["token"]
                if (token != null) {
                    searchBarFragment.openResetPassword(token)
                }
            }
            RedirectPage.PDP -> {
                if (homeViewModel.isStorePresentForUAE()) {
                    deepLinkManager.clearDeeplinkData()
                    val productId = redirectLink.params["productId"]
                    if (productId != null) {
                        // A Pair item supplies the Product and navigator extras. A null item, or
                        // any non-Pair item, falls back to a product built from productId.
                        item?.let {
                            (item as? Pair<*, *>)?.let {
                                searchBarFragment.openPDP(
                                    it.first as Product,
                                    it.second as FragmentNavigator.Extras?
                                )
                            }
                        } ?: searchBarFragment.openPDP(
                            product = mapProduct(productId)
                        )
                    }
                }
            }
            RedirectPage.EXTERNAL -> {
                deepLinkManager.clearDeeplinkData()
                // The link is rewritten on the passed object: values starting with "http" are
                // kept, and any other value gets a fixed base prefixed before the content request.
                redirectLink.link =
                    if (redirectLink.link.startsWith("http")) redirectLink.link else
                        "https://app.retail.example" + redirectLink.link
                contentViewModel.getContent(redirectLink)
            }
            // Both registration types open the same screen and differ only in the analytics event
            // name.
            RedirectPage.LOYALTY_REGISTER -> {
                deepLinkManager.clearDeeplinkData()
                appAnalyticsLogger.logLoyaltyEvent(
                    eventName = "home_loyalty_registration"
                )
                findNavController().openLoyaltyRegistration()
            }
            RedirectPage.LOYALTY_COMPLETE_REGISTRATION -> {
                deepLinkManager.clearDeeplinkData()
                appAnalyticsLogger.logLoyaltyEvent(
                    eventName = "home_loyalty_complete_registration"
                )
                findNavController().openLoyaltyRegistration()
            }
            // Denied and plain loyalty links are only cleared, with no navigation.
            RedirectPage.LOYALTY_REGISTER_DENIED,
            RedirectPage.LOYALTY -> {
                deepLinkManager.clearDeeplinkData()
            }
            else -> {
                // Every other type is passed to MainFragment, and the stored deep link is left in
                // place.
                openFromMain(redirectLink, isFromDeepLink)
            }
        }
    }

    /**
     * HOME links are dropped. MainFragment is four parents up, and nothing happens if it is
     * absent.
     */
    private fun openFromMain(redirectLink: RedirectLink, isFromDeepLink: Boolean = false) {
        val mainFragment = (((parentFragment?.parentFragment)?.parentFragment)?.parentFragment) as? MainFragment
        if (redirectLink.type != RedirectPage.HOME) {
            mainFragment?.onRedirectPage(redirectLink, isFromDeepLink)
        }
    }

    /**
     * Only OTHER shows the activity indicator. FEED and PLP skip it, while hideProgress always
     * hides it.
     */
    override fun showProgress() {
        if (activity != null) {
            when (progressType) {
                PROGRESS.OTHER -> (requireActivity() as RootActivity).showProgress()
                else -> {}
            }
        }
    }

    override fun hideProgress() {
        (requireActivity() as RootActivity).hideProgress()
    }

    /**
     * Only the two OTP codes open a dialog, through the parent's nav controller, with the error
     * message as subtitle. Loyalty-not-found, unknown, any other code and null are ignored.
     */
    override fun showError(error: UiError?) {
        when (error?.errorCode) {
            "OTP_VALIDATION_FAILED" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        title = resources.getString(R.string.invalid_otp),
                        -1,
                        actionTitle = resources.getString(R.string.dismiss),
                        subTitle = error?.errorMessage,
                    ),
                )
            }
            "FAILED_TO_GENERATE_OTP" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        title = resources.getString(R.string.invalid_mob_num),
                        -1,
                        actionTitle = resources.getString(R.string.dismiss),
                        subTitle = error?.errorMessage,
                    ),
                )
            }
            "LOYALTY_CUSTOMER_NOT_FOUND", "UNKNOWN_ERROR" -> {}
            else -> {}
        }
    }
}
