/*
 * Base fragment for screens with a search bar. It wires the bar's text field and its cancel,
 * clear-all, barcode and voice buttons, and shows recent searches or debounced suggestions as the
 * user types. Typed text reaches SearchViewModel.getSuggestions through a coroutine delayed by 300
 * ms. Keyboard search, recent-search taps, barcode results and speech results all end in
 * performSearch, which opens the product list. Barcode and voice first go through
 * requestPermission, which suspends on askPermission and then calls onPermissionGranted or shows a
 * denial snackbar. Subclasses supply onNavBackClicked and showHideContainerview, which the
 * listeners call to toggle the content below the bar.
 */
package com.ralvilix.mns.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.core.utils.view.SpeechDetector
import com.ralvilix.digital.core.BarCodeMLReaderActivity
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.SearchBarView
import com.ralvilix.mns.utilities.openCategory
import com.ralvilix.mns.utilities.openPDP
import com.ralvilix.mns.utilities.openPLP
import com.ralvilix.mns.utilities.resetPassword
import com.ralvilix.mns.utilities.showSuggestions
import com.ralvilix.mns.utilities.permission.PermissionException
import com.ralvilix.mns.utilities.permission.askPermission
import com.ralvilix.mns.utilities.permission.showPermissionFromSettingsSnackBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val TAG = "SearchBarFragment"

abstract class SearchBarFragment(layoutId: Int) : FragmentWithAppBar(layoutId), SpeechDetector.Result {

    companion object {
        /**
         * These permission strings also act as keys: requestPermission passes them through, and
         * onPermissionGranted matches them to pick the barcode or speech action.
         */
        const val AUDIO_PERMISSION: String = Manifest.permission.RECORD_AUDIO
        const val CAMERA_PERMISSION: String = Manifest.permission.CAMERA
    }

    /**
     * This view model is scoped to this fragment, while the basket and wishlist view models come
     * from sharedViewModel and are shared with the host activity.
     */
    private val searchViewModel: SearchViewModel by viewModel()
    val basketViewModel: BasketViewModel by sharedViewModel()
    val wishlistViewModel: WishlistViewModel by sharedViewModel()
    private val environment: Environment by inject()
    private val dataCaching: DataCaching by inject()
    /**
     * Created lazily with this fragment as its result callback, so onSuccess and onFailure below
     * receive its output. Because of requireContext, the first access must happen while the
     * fragment is attached.
     */
    private val speechDetector: SpeechDetector by inject { parametersOf(this, requireContext()) }

    override fun onPause() {
        super.onPause()
        // Search focus is dropped on every pause, so the bar is not left focused when the fragment
        // comes back.
        requireView().findViewById<SearchBarView>(R.id.searchBarView).removeSearchFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // While this callback is enabled, back presses go to handleBackPress; onHandleBack
        // disables it briefly to pass the press on.
        enableOnBackPressedCallback()

        val searchBarView = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        with(searchBarView) {

            with(dataCaching) {

                // Both flags are read once per view creation. The text watcher below captures
                // isAlgoliaEnabled, so a later change in Environment does not affect this view.
                val isAlgoliaEnabled = environment.isAlgoliaEnabled
                val recentSearchEnable = environment.isRecentSearchRequired

                val etSearch = searchBar.findViewById<TextInputEditText>(R.id.searchText)
                // Focus is cleared before the listeners below are attached, so this reset does not
                // trigger them.
                etSearch.clearFocus()
                removeSearchFocus()

                // nav icon: closes the suggestions while a query is typed, otherwise goes back
                searchBar.findViewById<ImageView>(R.id.ivNavIcon).setOnClickListener {
                    if (etSearch.text.isNullOrEmpty()) {
                        onHandleBack()
                    } else {
                        hideSuggestions()
                    }
                }

                // Clear all stores null as the recent searches, hides the recent panel, drops
                // focus and gives the space back to the container.
                searchBar.findViewById<TextView>(R.id.tvClearAll).setOnClickListener {
                    setRecentSearches(null)
                    searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                    removeSearchFocus()
                    showHideContainerview(true)

                }

                // When recent searches are off, no focus listener is set. Focusing the field then
                // shows neither the cancel button nor recent searches, and suggestions come only
                // from the text watcher.
                if (recentSearchEnable) {
                    etSearch.setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            // When the field gains focus while empty, it shows the cancel button
                            // and, if history exists, the recent list in place of the container.
                            // Tapping an entry searches it directly without storing it again.
                            if (etSearch.text.isNullOrEmpty()) {

                                searchBar.findViewById<TextView>(R.id.tvCancel).show()
                                if (getRecentSearches().isNotEmpty()) {
                                    searchBar.findViewById<Group>(R.id.groupRecentSearch).show()
                                    showHideContainerview(false)

                                    viewRecentSearch(dataCaching.getRecentSearches()) { text ->
                                        removeSearchFocus()
                                        performSearch(text)
                                    }
                                }
                                searchBar.findViewById<TextView>(R.id.tvCancel).show()
                            } else {
                                // When the field regains focus with text already in it,
                                // suggestions for that text are fetched again. Any pending job is
                                // cancelled first, and the same 300 ms debounce as the text
                                // watcher is used.
                                val query = etSearch.text.toString()
                                if (etSearch.text.toString().isNotEmpty()) {
                                    queryTextChangedJob?.cancel()
                                    queryTextChangedJob =
                                        searchBarView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                            delay(300)
                                            searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                                            showSuggestions(query)
                                        }
                                }
                                searchBar.findViewById<TextView>(R.id.tvCancel).show()
                            }
                        } else {

                            // Losing focus always hides the cancel button and the recent list and
                            // restores the container.
                            searchBar.findViewById<TextView>(R.id.tvCancel).gone()
                            searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                            showHideContainerview(true)
                        }
                    }
                }

                searchBar.findViewById<TextView>(R.id.tvCancel)
                    .setOnClickListener(object : SingleClick() {
                        override fun singleClick(v: View) {
                            searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                            showHideContainerview(true)
                            removeSearchFocus()

                        }
                    })

                // the search action of the keyboard stores the query and searches for it
                etSearch.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        val query = etSearch.text.toString().trim()
                        // Blank queries still consume the search action (the listener returns
                        // true) but store and search nothing. A query such as "  shirt " is
                        // trimmed to "shirt" before it is saved and opened.
                        if (query.isNotBlank()) {
                            setRecentSearches(query)
                            removeSearchFocus()
                            performSearch(query)
                        }
                        true
                    } else {
                        false
                    }
                }

                etSearch.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        s?.toString()?.let { query ->

                            if (query.isBlank() && etSearch.hasFocus()) {
                                // Cancelling here stops a suggestion request queued before the
                                // deletion from reopening suggestions afterwards.
                                queryTextChangedJob?.cancel()
                                removeSearchFocus()

                                searchBar.findViewById<TextView>(R.id.tvCancel).gone()
                                searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                                showHideContainerview(true)
                                // Set the flag to indicate that the user has explicitly cleared the search
                                hasUserClearedSearch = true
                                hideSuggestions()


                            } else {
                                if (!hasUserClearedSearch) {
                                    hasUserClearedSearch = false
                                }
                                // Example: without Algolia, "shoe" (4 chars) qualifies but "hat"
                                // (3 chars) does not, because the trimmed length must exceed 3.
                                // With Algolia, any non-blank text qualifies. Both cases also
                                // require the field to still hold focus.
                                val isNotBlankQuery = query.trim().isNotBlank()
                                val shouldSearch = if (isAlgoliaEnabled) {
                                    isNotBlankQuery && etSearch.hasFocus()
                                } else {
                                    isNotBlankQuery && query.trim().length > 3 && etSearch.hasFocus()
                                }
                                // When isStaticTextSet is true, this change requests no
                                // suggestions. The flag is reset right after, so only that one
                                // change is skipped.
                                if (shouldSearch && !isStaticTextSet) {
                                    if (etSearch.text.toString().isNotEmpty()) {
                                        queryTextChangedJob?.cancel()
                                        queryTextChangedJob =
                                            searchBarView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                                delay(300)
                                                searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                                                showSuggestions(query)
                                            }
                                    }
                                }

                                isStaticTextSet = false
                            }
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                    }
                })

                // Both buttons go through requestPermission, so the scanner or speech detector
                // starts only after the permission is granted.
                searchBar.findViewById<ImageButton>(R.id.bBarcodeSearch)
                    .setOnClickListener { openBarcodeScanner() }
                searchBar.findViewById<ImageButton>(R.id.bVoiceSearch)
                    .setOnClickListener { openSpeechToText() }
            }
        }
    }

    /**
     * Repeats the suggestion request for SearchViewModel.currentQuery, so results reload without
     * the user retyping.
     */
    fun refreshSearchSuggestionsOnAreaChange() {
        searchViewModel.getSuggestions(searchViewModel.currentQuery)
    }

    /**
     * Back first closes the recent-search list if it is visible; only a later press leaves the
     * screen through onHandleBack.
     */
    override fun handleBackPress() {
        if (requireView().findViewById<SearchBarView>(R.id.searchBarView)
                .isRecentSearchVisible()
        ) {
            requireView().findViewById<SearchBarView>(R.id.searchBarView).hideRecentSearch()
        } else {
            onHandleBack()
        }
    }

    fun searchClearedExplicitly(): Boolean {
        return requireView().findViewById<SearchBarView>(R.id.searchBarView)
            .isSearchClearedExplicitly()
    }

    /**
     * Restores the container, lets the subclass react as it does to its back arrow, and tells the
     * view model to hide suggestions. The typed text is left as it is.
     */
    private fun hideSuggestions() {
        showHideContainerview(true)
        onNavBackClicked()
        searchViewModel.shouldHideSearchSuggestion()
    }

    /**
     * The callback is disabled around the dispatch because otherwise this fragment's own callback
     * would receive the press again and re-enter handleBackPress. Re-enabling it afterwards keeps
     * later presses routed here.
     */
    private fun onHandleBack() {
        onNavBackClicked()
        disableOnBackPressedCallback()
        activity?.onBackPressedDispatcher?.onBackPressed()
        enableOnBackPressedCallback()
    }

    /**
     * Tapping the app bar's nav action moves focus into the search field.
     */
    override fun onNavClicked() {
        val searchBar = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        searchBar.requestEditFocus()
    }

    /**
     * Uses the nested child's nav controller when it has a current destination. It falls back to
     * this fragment's controller when there is no nested child, no controller or no destination.
     * The search type is reset to TEXT before the request, and every suggestion request is also
     * logged as a search term.
     */
    private fun showSuggestions(query: String) {
        showHideContainerview(true)
        val searchBarView = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        with(searchBarView) {
            setNavIconAsBack()
            getCurrentNestedChild()?.findNavController()?.let { controller ->
                if (controller.currentDestination != null) {
                    controller.showSuggestions()
                } else {
                    findNavController().showSuggestions()
                }
            } ?: findNavController().showSuggestions()
            searchViewModel.searchType = SearchViewModel.SEARCH_TYPE.TEXT
            searchViewModel.getSuggestions(query)
            appAnalyticsLogger.logSearchTerm(query, searchViewModel.searchType.value)

        }
    }

    /**
     * Every search opens the product list with only a search term. The logged type is whatever
     * searchType the view model holds at that moment, which is why the barcode and voice paths set
     * it before calling here.
     */
    private fun performSearch(term: String) {
        openPLP(null, searchTerm = term)
        appAnalyticsLogger.logSearchTerm(term, searchViewModel.searchType.value)
    }

    fun openCategory(
        title: String?,
        categoryId: String? = null,
        brandId: String? = null,
        searchTerm: String? = null,
        categoryBannerImage: String? = null,
        categoryImage: String? = null,
        subCategories: Array<Category>,
    ) {
        // Categories open in the nested child's navigation graph when one exists, otherwise in
        // this fragment's own graph.
        val navController = getCurrentNestedChild()?.findNavController() ?: findNavController()
        navController.openCategory(
            title,
            categoryId,
            brandId,
            searchTerm,
            categoryImage,
            categoryBannerImage,
            subCategories
        )
    }

    fun openPLP(
        title: String?,
        categoryId: String? = null,
        brandId: String? = null,
        searchTerm: String? = null,
        categoryImage: String? = null,
        subCategories: Array<Category>? = null,
        categoryLevel: String? = null,
        categoryNameForAlgolia: String? = null,
        isFromDeepLink: Boolean = false,
    ) {
        // Unlike openCategory, the product list and product detail always navigate with this
        // fragment's own controller.
        val navController = findNavController()
        navController.openPLP(
            title,
            categoryId,
            brandId,
            searchTerm,
            categoryImage,
            subCategories,
            categoryLevel,
            categoryNameForAlgolia,
            isFromDeepLink
        )
    }

    fun openPDP(product: Product, extraInfo: FragmentNavigator.Extras? = null) {
        val navController = findNavController()
        navController.openPDP(product, extraInfo)
    }

    private fun openBarcodeScanner() {
        requestPermission(CAMERA_PERMISSION)
    }

    private fun openSpeechToText() {
        requestPermission(AUDIO_PERMISSION)
    }

    /**
     * Camera opens the barcode reader, whose result returns through onActivityResult. Audio starts
     * the speech detector and its overlay, and the detected text arrives in onSuccess or
     * onFailure.
     */
    private fun onPermissionGranted(permission: String) = when (permission) {
        CAMERA_PERMISSION -> {
            FragmentBarcodeReaderUtil.readBarcode(this, false, null)
        }

        AUDIO_PERMISSION -> {
            speechDetector.start()
            showVoiceDetection()
        }

        else -> {
            Logger.d("onPermissionGranted: $permission not handled")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (!FragmentPermissionUtil.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        ) {
            // when the permission util doesn't handle the request, super is called
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * super is called only for request codes other than the barcode one, which is why the
     * missing-super lint check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Stays null for other request codes and when the barcode util returns null, so only a
        // scanned value reaches the search below.
        var result: String? = null
        if (requestCode == BarCodeMLReaderActivity.RC_BARCODE_CAPTURE) {
            // Launched by the barcode scanner view
            result =
                FragmentBarcodeReaderUtil.onBarcodeActivityResult(
                    resultCode,
                    data,
                    activity as AppCompatActivity
                )
        } else {
            // when the barcode activity doesn't handle the request, super is called
            super.onActivityResult(requestCode, resultCode, data)
        }

        result?.let {
            // search words
            searchViewModel.searchType = SearchViewModel.SEARCH_TYPE.BARCODE
            dataCaching.setRecentSearches(result)
            performSearch(it)
        }
    }

    private fun showVoiceDetection() {
        // The window ignores touches while listening, so nothing can be tapped until
        // hideVoiceDetection clears the flag in onSuccess or onFailure.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        )

        requireView().findViewById<View?>(R.id.voiceSearch)?.visibility = View.VISIBLE

        // The microphone fades from 0 to 1 over 1000 ms after a 20 ms offset, then reverses with
        // no end, so it pulses while the overlay is visible.
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.apply {
            duration = 1000
            startOffset = 20
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        requireView().findViewById<View?>(R.id.voiceSearch)?.findViewById<AppCompatImageView?>(
            R.id.loadingMicrophone
        )?.startAnimation(animation)
    }

    /**
     * Speech results are handled like typed searches: they are saved as recent, tagged AUDIO and
     * opened on the product list. Then the overlay is removed and touches are allowed again.
     */
    override fun onSuccess(detectedText: String) {
        dataCaching.setRecentSearches(detectedText)
        searchViewModel.searchType = SearchViewModel.SEARCH_TYPE.AUDIO
        performSearch(detectedText)
        hideVoiceDetection()
    }

    private fun hideVoiceDetection() {
        // Null-safe access lets this run when the fragment is detached or its view is gone; in
        // those cases it does nothing.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        view?.findViewById<View?>(R.id.voiceSearch)?.visibility = View.GONE
    }

    /**
     * The detector's error text is shown unchanged in a short snackbar, and only while the view
     * exists.
     */
    override fun onFailure(error: String) {
        hideVoiceDetection()
        view?.let {
            Snackbar.make(it, error, Snackbar.LENGTH_SHORT).show()
        }
    }

    fun clearQuery() {
        val searchBar = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        searchBar?.clear()
    }

    fun updateToBag(product: Product, selectedQuantity: Int) {
        basketViewModel.updateItemQuantity(product, selectedQuantity)
    }

    fun removeFromBag(product: Product) {
        basketViewModel.removeFromBasket(product)
    }

    fun openHome() {
        // Home, shop and the order result switch tabs on the grandparent MainFragment; with any
        // other ancestry these calls do nothing.
        val parentFragment = parentFragment?.parentFragment
        if (parentFragment is MainFragment) {
            parentFragment.navigateTo(R.id.nav_home)
        }
    }

    fun openShop() {
        val parentFragment = parentFragment?.parentFragment
        if (parentFragment is MainFragment) {
            parentFragment.navigateTo(R.id.nav_shop)
        }
    }


    fun onActivityResult(
        order: Order?
    ) {
        val parentFragment = parentFragment?.parentFragment
        if (parentFragment is MainFragment) {
            // A non-null order goes to the home tab; a null order goes to the bag tab.
            parentFragment.navigateTo(if (order != null) R.id.nav_home else R.id.nav_bag)
        }
    }

    /**
     * Subclasses react to the back arrow and show or hide the content below the bar.
     * showHideContainerview(false) is called when the recent list takes over that area.
     */
    abstract fun onNavBackClicked()
    abstract fun showHideContainerview(show: Boolean)
    fun openResetPassword(token: String) {
        findNavController().resetPassword(token)
    }


    fun setTextInSearchBar(searchText: String) {
        val searchBar = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        searchBar?.setTextInSearchBar(searchText)
    }

    private fun requestPermission(permission: String) {
        // askPermission suspends until the user answers and throws PermissionException when the
        // permission is not granted. Denial offers a retry snackbar, and permanent denial points
        // to the settings screen. Both checks run, so one exception can show both snackbars.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // ask for the permission
                this@SearchBarFragment.askPermission(arrayOf(permission))
                onPermissionGranted(permission)
            } catch (e: PermissionException) {
                if (e.hasDenied()) {
                    onPermissionDenied(permission)
                }

                if (e.hasForeverDenied()) {
                    activity?.window?.decorView?.let { v ->
                        // you need to open setting activity to get permission
                        this@SearchBarFragment.showPermissionFromSettingsSnackBar(
                            v.findViewById(android.R.id.content),
                            getString(R.string.enable_permission_message),
                            getString(R.string.settings),
                            e
                        )
                    }
                }
            }
        }
    }

    private fun onPermissionDenied(permission: String) {
        // The retry action calls requestPermission again. The readable name fills
        // error_permission_denied, for example "Camera" for the camera permission, with "Other"
        // for any permission not listed.
        val snackListener = View.OnClickListener { requestPermission(permission) }

        val permissionName = when (permission) {
            Manifest.permission.CAMERA -> "Camera"
            Manifest.permission.RECORD_AUDIO -> "Audio"
            Manifest.permission.ACCESS_FINE_LOCATION -> "Location"
            else -> "Other"
        }

        val message = resources.getString(R.string.error_permission_denied, permissionName)

        activity?.window?.decorView?.let {
            Snackbar
                .make(
                    it.findViewById(android.R.id.content),
                    message,
                    Snackbar.LENGTH_LONG
                )
                .setAction(R.string.grant_access, snackListener)
                .show()
        }
    }
}
