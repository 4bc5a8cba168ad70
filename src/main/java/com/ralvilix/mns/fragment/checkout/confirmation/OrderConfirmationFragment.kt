/*
 * Shows the confirmation screen for a just-placed order, whose data arrives through the navigation
 * arguments. The order is handed to the shared OrderViewModel, and its LiveData is observed inside
 * the configuration observer so each binding pass has both the order and the config ratios. Each
 * order emission fills the order rows, payment, fulfillment, slot, summary and product sections.
 * It then starts a profile fetch followed by a loyalty fetch, which pick one of three loyalty
 * banners. App review, analytics and closing the screen run alongside this, and only one error
 * code gets its own dialog.
 */
package com.ralvilix.mns.fragment.checkout.confirmation

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.core.presentation.order.components.FulfillmentDetailView
import com.ralvilix.core.presentation.order.components.OrderProductView
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.order.components.PaymentDetailView
import com.ralvilix.core.presentation.order.components.SummaryBreakdownView
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.extension.TAG
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.account.SlotDetailsView
import com.ralvilix.mns.component.home.LoyaltyCashBackEarned
import com.ralvilix.mns.component.home.LoyaltyCompleteRegistration
import com.ralvilix.mns.component.home.LoyaltyRegistrationView
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openStoreLocator
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class OrderConfirmationFragment : FragmentWithAppBar(R.layout.fragment_order_confirmation) {

    private val args: OrderConfirmationFragmentArgs by navArgs()
    private val orderViewModel: OrderViewModel by sharedViewModel()
    /**
     * The fragment itself is passed to Koin as the adapter's construction parameter.
     */
    private val orderItemAdapter: OrderProductsAdapter by inject { parametersOf(this) }
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val environment: Environment by inject()
    /**
     * Paired with the showError override at the end of the class, which reacts only to the OTP
     * failure code.
     */
    override val willHandleError: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The up button shows a close icon; onNavClicked below finishes the whole activity instead
        // of popping back.
        enableBackButton(true, R.drawable.ic_close)

        setAppBarTitle(resources.getString(R.string.order_confirmed))

        // Observers are attached before the order is handed to the view model, so the binding pass
        // in subscribeData is already waiting for it.
        subscribeData()
        orderViewModel.setOrderDetails(args.order)

        // The products list gets the injected adapter and an empty callback; its rows are filled
        // later by bindData in the order observer.
        requireView().findViewById<OrderProductView>(R.id.orderItemsView).build(orderItemAdapter) {}

        // Eligibility is only requested when the view model allows a review; the answer comes back
        // through the isEligibleForAppReview observer in subscribeData.
        if (orderViewModel.shouldLaunchAppReview()) {
            orderViewModel.checkIfEligibleForAppReview()
        }
    }

    private fun subscribeData() {
        // Each config emission first removes the old order observer and then adds a new one. This
        // keeps a single order observer that holds the latest configData. Without the removal,
        // every config update would stack another observer and bind the screen once more per
        // emission.
        configViewModel.configurationLiveData.observe(viewLifecycleOwner) { configData ->
            orderViewModel.order.removeObservers(viewLifecycleOwner)
            // Every order emission rebinds all sections from scratch, so the screen always
            // reflects the latest order object.
            orderViewModel.order.observe(viewLifecycleOwner) { orderData ->

                requireView().findViewById<TextView>(R.id.confirmationMessage).text =
                    Formatter.buildMultipleSpannedString(
                        requireContext(),
                        resources.getString(R.string.order_confirmation_subtitle),
                        SpanWord(orderData.email, font = R.font.primary_bold)
                    )

                requireView().findViewById<OrderRowView>(R.id.orderNo).setValue(orderData.orderNo)
                requireView().findViewById<OrderRowView>(R.id.orderDate)
                    .setValue(DateUtils.getDateFormatted(orderData.orderDate))
                // The payment section is bound and shown only when a payment type is present.
                // Otherwise it is hidden.
                orderData.selectedPaymentType?.let {
                    requireView().findViewById<PaymentDetailView>(R.id.paymentDetailView).apply {
                        bindData(it)
                    }.show()
                } ?: requireView().findViewById<PaymentDetailView>(R.id.paymentDetailView).gone()

                // Tapping the store in the fulfillment section goes through openStoreInMap to the
                // store locator.
                requireView().findViewById<FulfillmentDetailView>(R.id.fulfillmentDetailView)
                    .bindData(orderData.selectedFulfillmentType, ::openStoreInMap)

                // The slot section follows the same rule as payment: bound and shown when a
                // delivery slot exists, and hidden when it is null.
                orderData.selectedDeliverySlot?.let {
                    requireView().findViewById<SlotDetailsView>(R.id.slotDetailsView).apply {
                        bindData(it)
                    }.show()
                } ?: requireView().findViewById<SlotDetailsView>(R.id.slotDetailsView).gone()

                // Earned points use the config's earn ratio, while the summary below uses the burn
                // ratio. The points are only used as strings in the analytics calls.
                val loyaltyPoints =
                    orderViewModel.getEarnedPointsForOrder(orderData, configData.loyaltyEarnRatio)
                requireView().findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
                    .bindData(orderData, configData.loyaltyBurnRatio, false)
                requireView().findViewById<OrderProductView>(R.id.orderItemsView).bindData(orderData)
                // Starts the profile-then-loyalty chain for this order on every order emission.
                subscribeLoyalty(orderData)
                val activity = requireActivity()
                (nameForAnalytics)?.let { loadReferrerId ->
                    orderViewModel.logPurchaseEvent(loyaltyPoints.toString())
                    orderViewModel.logOrderConfirmationEvent(
                        loyaltyPoints.toString(),
                        loadReferrerId,
                        loadReferrerId
                    )
                }
                // A review launch is also attempted here on each order emission, in addition to
                // the eligibility observer below.
                orderViewModel.apply {
                    launchAppReview(activity) {
                        Logger.d(this@OrderConfirmationFragment.TAG,"User has taken action on app review.")
                    }
                }
            }
        }
        // When eligibility emits, the review flow is launched, and its completion callback logs
        // the app_reviewed event.
        orderViewModel.isEligibleForAppReview.observe(viewLifecycleOwner, {
            val activity = requireActivity()
            orderViewModel.apply {
                launchAppReview(activity) {
                    Logger.d("OrderReview app reviewed by user")
                    appAnalyticsLogger.logAppReviewEvent("app_reviewed")
                }
            }
        })
    }

    /**
     * The profile observer is registered before getProfile is called, so the fetched profile
     * reaches showLoyaltyBanner together with this order.
     */
    internal fun subscribeLoyalty(order: Order) {
        accountViewModel.apply {
            profile.observe(viewLifecycleOwner, EventObserver { profileData ->
                profileData?.let {
                    showLoyaltyBanner(it, order)
                }
            })
            getProfile()
        }
    }

    /**
     * The loyalty observer is attached before getLoyalty runs, mirroring the profile step.
     */
    private fun showLoyaltyBanner(profile: Profile, order: Order) {
        // Loyalty banners are only shown for the HK flavor
        if (environment.flavorName == "hk") {
            loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyalty ->
                if (loyalty != null || LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND) {
                    val loyaltyLinked = profile.isLoyaltyLinked
                    if (!loyaltyLinked) {
                        // Banner choice, traced: unlinked with no card gives the registration
                        // banner; unlinked with a card gives complete registration; linked with a
                        // card gives cashback; linked with no card gives no banner.
                        if (loyalty?.cardNumber.isNullOrEmpty()) {
                            requireView().findViewById<LoyaltyRegistrationView>(R.id.loyalty_register)
                                .visibility = View.VISIBLE
                            requireView().findViewById<LoyaltyRegistrationView>(R.id.loyalty_register)
                                .bindData { asset ->
                                    when (asset.redirectLink?.type) {
                                        // Declining hides the registration banner in place, with
                                        // no navigation.
                                        RedirectPage.LOYALTY_REGISTER_DENIED ->
                                            requireView().findViewById<LoyaltyRegistrationView>(R.id.loyalty_register)
                                                .visibility = View.GONE
                                        RedirectPage.LOYALTY_REGISTER -> {
                                            appAnalyticsLogger
                                                .logLoyaltyEvent("Order_checkout_loyalty_registration")
                                            // Registration opens with the default direction
                                            // arguments, while the complete-registration path
                                            // below passes true.
                                            findNavController().navigate(
                                                OrderConfirmationFragmentDirections.actionOrderConfirmationToLoyaltyRegistration()
                                            )
                                        }

                                        else -> {

                                        }
                                    }
                                }
                            // Returning here stops the later branches, so only the registration
                            // banner can show in this case.
                            return@EventObserver
                        }
                    }

                    // This branch is reached only for profiles with a non-empty card number, given
                    // the early return above.
                    if (!profile.isLoyaltyLinked && loyalty?.cardNumber.safeGet().isNotEmpty()) {
                        requireView().findViewById<LoyaltyCompleteRegistration>(R.id.loyalty_complete_register)
                            .visibility = View.VISIBLE
                        requireView().findViewById<LoyaltyCompleteRegistration>(R.id.loyalty_complete_register)
                            .bindData { asset ->
                                when (asset.redirectLink?.type) {
                                    RedirectPage.LOYALTY_COMPLETE_REGISTRATION -> {
                                        appAnalyticsLogger
                                            .logLoyaltyEvent("order_checkout_loyalty_complete_registration")
                                        findNavController().navigate(
                                            OrderConfirmationFragmentDirections
                                                .actionOrderConfirmationToLoyaltyRegistration(true)
                                        )
                                    }

                                    else -> {

                                    }
                                }
                            }
                        // The config is read from the LiveData's current value instead of being
                        // observed, so it reflects whatever was last loaded.
                        requireView().findViewById<LoyaltyCompleteRegistration>(R.id.loyalty_complete_register)
                            .bindLoyaltyData(
                                loyalty,
                                profile,
                                configViewModel.configurationLiveData.value,
                                order
                            )
                    } else if (profile.isLoyaltyLinked && loyalty?.cardNumber.safeGet().isNotEmpty()) {
                        requireView().findViewById<LoyaltyCashBackEarned>(R.id.loyalty_cashback_earned)
                            .visibility = View.VISIBLE
                        // The cashback banner was just made visible, and it stays so only when
                        // subTotal exceeds 100. For example, 150 keeps it shown, while 100 or 80
                        // hides it.
                        if (order.subTotal > 100) {
                            requireView().findViewById<LoyaltyCashBackEarned>(R.id.loyalty_cashback_earned)
                                .visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LoyaltyCashBackEarned>(R.id.loyalty_cashback_earned)
                                .visibility = View.GONE
                        }
                        // The cashback view is bound even when it has been hidden by the subtotal
                        // check.
                        requireView().findViewById<LoyaltyCashBackEarned>(R.id.loyalty_cashback_earned)
                            .bindLoyaltyData(
                                loyalty,
                                profile,
                                configViewModel.configurationLiveData.value,
                                order
                            )
                    }
                }

            })
            loyaltyViewModel.getLoyalty()
        }
    }

    internal fun openStoreInMap(store: Store) {
        // The store locator is opened through this fragment's own nav controller.
        findNavController().openStoreLocator(store)
    }

    override fun onNavClicked() {
        val activity = requireActivity()
        // The host activity finishes with RESULT_OK, so whoever started it receives a success
        // result.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun showError(error: UiError?) {
        // A null error or any other code falls into the empty branch and shows nothing.
        when (error?.errorCode) {
            "FAILED_TO_GENERATE_OTP" -> {
                // The dialog needs a parent fragment's nav controller. Without a parent fragment,
                // the safe calls skip the dialog entirely.
                parentFragment?.findNavController()?.run {
                    // The dialog shows the invalid mobile number title, -1, a dismiss label and
                    // the server's error message.
                    openConfirmationDialog(
                            Error(
                                    resources.getString(R.string.invalid_mob_num),
                                    -1,
                                    resources.getString(R.string.dismiss),
                                    error?.errorMessage))
                }
            }
            else -> {

            }
        }
    }
}
