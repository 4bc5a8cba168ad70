/*
 * A deprecated base fragment that takes its layout id in the constructor and gives subclasses
 * screen analytics, a back-press hook, discount banner control and default state presentation.
 * Each resume logs a screen event under nameForAnalytics. Back presses reach handleBackPress only
 * after enableOnBackPressedCallback has been called. Errors go to analytics, while progress is
 * only written to the debug log.
 */
package com.ralvilix.core.base

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.StatePresenter
import com.ralvilix.core.utils.discountBanner.DiscountBannerManager
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

@Deprecated("Use BaseFragmentNew instead")
abstract class BaseFragment(layout: Int) : Fragment(layout), StatePresenter,
    StatePresentationHandler {
    /**
     * The logger is created lazily on first use, with this fragment passed to Koin as its
     * parameter.
     */
    val appAnalyticsLogger: AppAnalyticsLogger by inject {
        parametersOf(this)
    }
    /**
     * Looks two levels down through primary navigation fragments and yields null if either level
     * has none.
     */
    protected fun getCurrentNestedChild(): Fragment? {
        return this.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
    }

    override fun onResume() {
        super.onResume()
        activity?.run {
            // The same name is passed as both arguments, and a subclass returning null skips the
            // event.
            nameForAnalytics?.let {
                appAnalyticsLogger.logScreenEvent(it, it)
            }
        }
    }

    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        }

    open val nameForAnalytics: String? get() = javaClass.simpleName


    override val willHandleError = true
    override val willHandleProgress = false

    open fun handleBackPress() {}

    open fun enableOnBackPressedCallback() {
        if (isAdded) {
            // Registration is tied to the view lifecycle, so the callback is removed when the view
            // is destroyed; when the fragment is not added, the callback is only re-enabled.
            this.activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
        }
        onBackPressedCallback.isEnabled = true
    }

    fun disableOnBackPressedCallback() {
        onBackPressedCallback.isEnabled = false
    }
    protected val discountBannerManager: DiscountBannerManager by inject()

    // The banner state is only updated once the manager has a known show state
    protected fun shouldShowBanner(shouldShowBanner: Boolean?=null){
        discountBannerManager.showBanner.value?.let {
            discountBannerManager.updateBannerState(shouldShowBanner)
        }
    }
    override fun showProgress() {
        Logger.d("Show Progress -> ${javaClass}")
    }

    override fun hideProgress() {
        Logger.d("Hide Progress -> ${javaClass}")
    }

    override fun showError(error: UiError?) {
        // With a null error both values become the text "null", because toString is called on a
        // null reference.
        appAnalyticsLogger.logErrorType(error?.errorCode.toString(), error?.errorMessage.toString())
    }

    override fun showForceUpdate(message: String) {
    }

    override fun showNoNetwork(message: String) {
    }

    override fun showEmptyData() {
    }
}
