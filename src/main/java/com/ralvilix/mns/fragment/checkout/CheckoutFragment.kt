/*
 * Runs the secure-checkout screen. It loads the current order and shows its items, totals,
 * coupons, loyalty burn, fulfillment and payment, and it turns a tap on the checkout button into a
 * payment submission. onViewCreated wires the summary views and calls subscribeData. For a
 * signed-in user, subscribeData requests the order and registers observers on the shared view
 * models, and each order emission rebinds the views and sets the checkout click again.
 * validateOrderDetails checks stock, fulfillment, slot and payment in turn. initPayment then
 * passes a list of payment types to the payment view model, and its isPayInitialized result picks
 * a loyalty, COD or card submission.
 */
package com.ralvilix.mns.fragment.checkout

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.core.presentation.order.components.CouponView
import com.ralvilix.core.presentation.order.components.LoyaltyBurnView
import com.ralvilix.core.presentation.order.components.OrderProductView
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.order.components.OrderSummaryView
import com.ralvilix.core.presentation.order.components.SummaryBreakdownView
import com.ralvilix.core.presentation.order.fulfillment.viewmodel.TimeSlotViewModel
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.checkout.FulfillmentSummaryView
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.bag.BasketFragment
import com.ralvilix.mns.utilities.goToSignIn
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openOrderConfirmation
import com.ralvilix.mns.utilities.openTwoButtonDialog
import com.google.android.material.button.MaterialButton
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CheckoutFragment : FragmentWithAppBar(R.layout.fragment_checkout) {

  /**
   * Card from the last credit-card payment type. It is put back into paymentType.details when a
   * later emission has no details, and getCardSignedData passes it to the secure card screen.
   */
  private var card: Card? = null
  /**
   * Set from the "response" fragment result under "secure_card". When it is true, the next
   * onViewCreated fires a back press at once, so this screen closes itself after the card step.
   */
  private var isPopSelf = false
  /**
   * Last value from loyaltyViewModel.loyalty, including null. Only the loyalty observer writes it.
   */
  private var loyaltyData: Loyalty? = null
  private val orderItemAdapter: OrderProductsAdapter by inject { parametersOf(this) }
  /**
   * Shared view model, so the order, payment type and selected slot set on other screens are the
   * ones this screen reads.
   */
  val orderViewModel: OrderViewModel by sharedViewModel()
  /**
   * Scoped to this fragment, so its isPayInitialized and order results belong only to this screen.
   */
  private val placeOrderViewModel: PaymentViewModel by viewModel()
  private val configViewModel: ConfigViewModel by sharedViewModel()
  private val authViewModel: AuthViewModel by sharedViewModel()
  private val timeSlotViewModel: TimeSlotViewModel by sharedViewModel()
  private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
  /**
   * Passed to every OrderSummaryView.bindData call. The order observer only ever assigns 1.0 to
   * it.
   */
  private var loyaltyBurnRatio: Double = 1.0
  private val environment: Environment by inject()
  val dataCaching: DataCaching by inject()
  /**
   * Overridden to true. showError below adds dialogs for certain error codes after the base
   * handling.
   */
  override val willHandleError: Boolean
    get() = true

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Resets the static flag on BasketFragment once checkout is shown. openRemovedItemsWarning
    // clears it the same way.
    if (BasketFragment.isCheckoutTapped)
      BasketFragment.isCheckoutTapped = false
    enableBackButton(true, R.drawable.ic_close)
    val title = resources.getString(R.string.secure_checkout)
    setAppBarTitle(title)
    // After a card step that reported secure_card true, the view pops itself here. The setup below
    // still runs for this view.
    if (isPopSelf)
      activity?.onBackPressedDispatcher?.onBackPressed()
    // The payment summary first gets no payment type. The paymentType observer replaces it once a
    // type is emitted.
    requireView()
      .findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
      .setPaymentSummary(this::openPayment, null)

    // The empty lambda means item taps do nothing on this screen.
    requireView()
      .findViewById<OrderProductView>(R.id.orderItemsView)
      .build(orderItemAdapter) { }

    subscribeData()

    // For flavor "ae", the selected slot is applied again each time the view reaches RESUMED,
    // because repeatOnLifecycle reruns the block on every resume. Other flavors apply it once,
    // here. A null slot skips the update in both branches.
    if (environment.flavorName == "ae") {
      viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
          orderViewModel.selectedDeliverySlot.value?.peekContent()?.let {
            requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
              .onTimeSlotSelected(
                it
              )
          }
        }
      }
    } else {
      orderViewModel.selectedDeliverySlot.value?.peekContent()?.let {
        Logger.d("area code setting time slot" + it)
        requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
          .onTimeSlotSelected(
            it
          )
      }
    }
  }

  /**
   * Runs on each order emission. It shows the applied coupons and sends apply and remove from the
   * CouponView to orderViewModel. The coupon observer only updates the view when the result is not
   * a success, and it passes that result along with the coupons.
   */
  private fun enableCouponCallBack(appliedCoupons: List<AppliedCoupon>) {
    requireView().findViewById<CouponView>(R.id.couponView).setCoupon(appliedCoupons)
    // Earlier coupon observers are removed first because this method runs for every order
    // emission. Otherwise each emission would stack one more observer.
    orderViewModel.coupon.removeObservers(viewLifecycleOwner)
    orderViewModel.coupon.observe(viewLifecycleOwner) {
      if (!it.isSuccess) {
        requireView().findViewById<CouponView>(R.id.couponView)
          .setCoupon(appliedCoupons, it)
      }
    }
    requireView().findViewById<CouponView>(R.id.couponView)
      .enableCouponCallback(object : CouponView.Callback {
        override fun apply(couponCode: String) {
          orderViewModel.applyCoupon(couponCode)
        }

        override fun remove(couponCode: String) {
          orderViewModel.removeCoupon(couponCode)

        }
      })
  }

  /**
   * A signed-out user is sent to sign-in, and none of the observers below are registered.
   */
  private fun subscribeData() {
    if (authViewModel.isLoggedIn()) {
      // If an address-updated event is pending, the order is fetched again only when both stock
      // checks pass, and the flag is reset either way. With no pending event, the order is fetched
      // without any check.
      val isAddressUpdated = orderViewModel.isDeliveryAddressUpdated.value?.peekContent()
      isAddressUpdated?.let {
        Logger.d("Checkout validateOrderDetails() after shiopment update")
        // Because of &&, hasPartialOutStockErrors runs only when validateProductStock returned
        // true. Each check can open its own dialog.
        if (validateProductStock() && !hasPartialOutStockErrors()) {
          Logger.d("Checkout calling getCurrentOrder")
          orderViewModel.getCurrentOrder(dataCaching.storeId, "checkout", false, true)

        }
        orderViewModel.resetIsSihpmentUpdated()
      } ?: run {
        Logger.d("Checkout calling getCurrentOrder")
        orderViewModel.getCurrentOrder(dataCaching.storeId, "checkout", false, true)
      }
      // Receives the result of initMethod via initPayMethod. On true, an order with nothing left
      // to pay and points redeemed goes out as a loyalty order; otherwise the payment type chooses
      // COD submission or the card step. For example, orderTotalToPay 0.0 with
      // loyaltyPointsRedeemed 50.0 calls submitLoyaltyOrder, while 20.0 with CreditCard calls
      // getCardSignedData. Any other type, or false, shows the generic error.
      placeOrderViewModel.isPayInitialized.observe(viewLifecycleOwner) { isInitialized ->
        if (isInitialized) {
          if (isZeroOrder() && hasLoyalty()) {
            placeOrderViewModel.submitLoyaltyOrder()
          } else {
            when (orderViewModel.paymentType.value) {
              PaymentType.COD -> {
                placeOrderViewModel.submitCOD()
              }
              PaymentType.CreditCard -> {
                getCardSignedData()
              }
              else -> onError()
            }
          }
        } else {
          onError()
        }
      }
      // The order observer is attached only once configuration arrives, because the loyalty earn
      // ratio and the slot subtitle come from it. Each configuration emission removes the old
      // order observer and attaches a new one.
      configViewModel.fetchConfigurations()
      configViewModel.configurationLiveData.observe(viewLifecycleOwner) {
        orderViewModel.order.removeObservers(viewLifecycleOwner)
        // Each order emission rebinds every summary view and sets the checkout click listener
        // again.
        orderViewModel.order.observe(viewLifecycleOwner) { order ->
          hasPartialOutStockErrors()
          validateProductStock()
          requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
            .setFulfillmentSummary(
              this::openFulfillment,
              order
            )
          loyaltyBurnRatio =
            1.0
          requireView().findViewById<OrderProductView>(R.id.orderItemsView).bindData(order)
          requireView().findViewById<OrderSummaryView>(R.id.orderSummaryView)
            .bindData(
              order,
              loyaltyBurnRatio,
              true
            )
          // The total row shows orderTotal, and setSubHeaderText adds the VAT line. The breakdown
          // view's own total is hidden so the total appears only once.
          requireView().findViewById<OrderRowView>(R.id.cOrderTotal).show()
          requireView().findViewById<OrderRowView>(R.id.cOrderTotal)
            .setValue(
              Formatter(requireContext()).getTotalPrice(order.orderTotal, true)
            )
          setSubHeaderText(order)
          requireView().findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
            .hideOrderTotal()

          requireView().findViewById<MaterialButton>(R.id.btnCheckout).setOnClickListener {
            validateOrderDetails()
          }
          // When points are redeemed, the total row is set again and the points become text
          // through Double.toString, so 150.0 gives "150.0". Otherwise the text is "0".
          val points: String =
            if (order.loyaltyPointsRedeemed > 0.0) {
              requireView().findViewById<OrderRowView>(R.id.cOrderTotal).show()
              requireView().findViewById<OrderRowView>(R.id.cOrderTotal)
                .setValue(
                  Formatter(requireContext()).getTotalPrice(
                    order.orderTotal,
                    true
                  )
                )
              requireView().findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
                .hideOrderTotal()
              order.loyaltyPointsRedeemed.toString()
            } else {
              "0"
            }
          // Earned points come from orderTotal and the configuration's loyaltyEarnRatio. Here "it"
          // is the configuration from the outer lambda.
          requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView)
            .bindData(1L, getEarnedPoints(order.orderTotal, it.loyaltyEarnRatio), points)
          enableCouponCallBack(order.appliedCoupons)
        }
        // When the configuration has "co_slot_subtitle", the summary gets the current slot
        // (possibly null) with that subtitle. This runs once per configuration emission, not once
        // per order.
        it.stringsEn["co_slot_subtitle"]?.let {
          requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
            .onTimeSlotSelected(
              orderViewModel.selectedDeliverySlot.value?.peekContent(),
              it
            )
        }
      }
      loyaltyViewModel.getLoyalty()
      // The burn view is visible only for a validated loyalty record with a non-empty card number.
      // It then shows the available points and calls burnLoyaltyPoints when the user burns them.
      loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver {
        loyaltyData = it
        if (it != null && it.validated && it.cardNumber.safeGet().isNotEmpty()) {
          requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView).visibility = View.VISIBLE
          requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView)
            .bindData(it.points.toString(), this::burnLoyaltyPoints)
        } else {
          requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView).visibility = View.GONE
        }
      })
      // Slots go to the summary view with setTimeSlot as the selection callback, which requires a
      // fulfillment first. The observer is registered before fetchTimeSlots is called.
      timeSlotViewModel.timeSlots.observe(viewLifecycleOwner, EventObserver { slots ->
        requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
          .setDeliverySlots(slots, this::setTimeSlot)
      })
      timeSlotViewModel.fetchTimeSlots()
      // Keeps the cached card in step with the payment type. A CreditCard emission with details
      // stores the card, and a later CreditCard emission without details gets that card put back.
      // A non-credit type that has details clears the cached card.
      orderViewModel.paymentType.observe(viewLifecycleOwner) { paymentType ->
        paymentType?.let {
          it.details?.let {
            card = if (paymentType == PaymentType.CreditCard) it as Card else null
          } ?: run { paymentType.details = card }
        }
        requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
          .setPaymentSummary(
            this::openPayment,
            paymentType
          )
      }
      orderViewModel.selectedDeliverySlot.observe(viewLifecycleOwner, EventObserver {
        it?.let { slot ->
          requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
            .onTimeSlotSelected(
              it
            )
        }
      })
      // A placed order from the payment view model opens the order confirmation for that order.
      placeOrderViewModel.order.observe(viewLifecycleOwner) {
        openOrderConfirmation(it)
      }
    } else goToSignIn()
  }

  /**
   * The sub-value is always set to the VAT total first. Flavor "sg" adds the tax subtitle with
   * vatPercentage cut to an integer, so 7.5 gives "7". "ae" leaves the row as it is, and any other
   * flavor hides both the sub-header and the sub-value.
   */
  private fun setSubHeaderText(order: Order) {
    requireView().findViewById<OrderRowView>(R.id.cOrderTotal)
      .setSubValue(Formatter(requireContext()).getTotalPrice(order.vatTotal, true))
    when (environment.flavorName) {
      "sg" -> {
        requireView().findViewById<OrderRowView>(R.id.cOrderTotal)
          .setSubHeaderText(
            String.format(
              resources.getString(R.string.tax_subtitle),
              order.vatPercentage.toInt().toString()
            )
          )
      }
      "ae" -> {
      }
      else -> {
        requireView().findViewById<OrderRowView>(R.id.cOrderTotal).hideSubHeader()
        requireView().findViewById<OrderRowView>(R.id.cOrderTotal).hideSubValue()
      }
    }
  }

  /**
   * A null message leaves the subtitle null. The "confirmation-request" listener here only clears
   * the result and does not finish the activity. It replaces any listener set for that key by the
   * stock dialogs, since a fragment keeps one listener per key.
   */
  private fun onError(message: String? = null) {
    findNavController().openConfirmationDialog(
      Error(
        title = resources.getString(R.string.error),
        actionTitle = resources.getString(R.string.dismiss),
        subTitle = message
      )
    )
    setFragmentResultListener("confirmation-request") { _, _ ->
      clearFragmentResult("confirmation-request")
    }
  }

  /**
   * Called by LoyaltyBurnView with the chosen points. On success it rebinds the summary and sets
   * the total row to orderTotalToPay rather than orderTotal, then switches the burn view to its
   * applied state with resetLoyaltyPoints as the callback. On failure it shows pair.second in the
   * burn view when that is not null.
   */
  fun burnLoyaltyPoints(points: String) {
    orderViewModel.applyLoyaltyPoints(points)
    orderViewModel.loyaltyAppliedLiveData.observe(viewLifecycleOwner, EventObserver { pair ->
      if (pair.first) {
        orderViewModel.order.value?.let {
          val loyaltyRedeemed = it.loyaltyPointsRedeemed
          requireView().findViewById<OrderSummaryView>(R.id.orderSummaryView)
            .bindData(
              it,
              loyaltyBurnRatio,
              true
            )
          requireView().findViewById<OrderRowView>(R.id.cOrderTotal).show()
          requireView().findViewById<OrderRowView>(R.id.cOrderTotal)
            .setValue(
              Formatter(requireContext()).getTotalPrice(it.orderTotalToPay, true)
            )
          setSubHeaderText(it)
          requireView().findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
            .hideOrderTotal()
          requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView)
            .updateUI(loyaltyRedeemed.toString(), this::resetLoyaltyPoints)
        }
      } else {
        pair.second?.let {
          requireView().findViewById<LoyaltyBurnView>(R.id.loyaltyBurnView).onError(it)
        }
      }
    })
  }

  /**
   * Sends the given points through the same applyLoyaltyPoints call, then fetches loyalty again so
   * the loyalty observer rebinds the burn view.
   */
  fun resetLoyaltyPoints(points: String) {
    orderViewModel.applyLoyaltyPoints(points)
    loyaltyViewModel.getLoyalty()
  }

  private fun goToSignIn() {
    view?.findNavController()?.goToSignIn()
  }

  /**
   * Address and store go to the fulfillment screen as given. The area stock dialog passes null for
   * both.
   */
  private fun openFulfillment(address: Address?, store: Store?) {
    val action: NavDirections =
      CheckoutFragmentDirections.actionCheckoutToFulfillmentFragment(address, store)
    view?.findNavController()?.navigateSafe(action)
  }

  fun openPayment() {
    val action: NavDirections = CheckoutFragmentDirections.actionCheckoutToPaymentMethodFragment()
    view?.findNavController()?.navigateSafe(action)
  }

  // Returns false when a stock warning dialog was shown
  private fun validateProductStock(): Boolean {
    // No order counts as valid. An area stock problem or a product stock problem opens a dialog
    // and returns false. Otherwise, items reported as offline and removed open a warning, but the
    // result is still true.
    var isValid = true
    orderViewModel.order.value?.let { currentOrder ->
      if (currentOrder.isAreaOutOfStock == true) {
        val address = currentOrder.selectedFulfillmentType.details as? Address
        val area = address?.area
        val spanText = SpannableStringBuilder()
        spanText.append(getString(R.string.area_oos_warning))
        spanText.append(" ")
        val boldSpan = StyleSpan(Typeface.BOLD)
        // Bold only the area name
        val start: Int = spanText.length
        // An empty area name gives a zero-length span. For example, with 30 characters before it
        // and the 5-character name "North", the span covers 30 to 35.
        spanText.append(area?.name.orEmpty())
        val end: Int = spanText.length
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the name takes the bold
        // style, and text added at the end does not.
        spanText.setSpan(
          boldSpan,
          start,
          end,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        (currentOrder.selectedFulfillmentType.details as? Address)?.let {
          Logger.d("Multisite Error received Store id = ${it.storeId}  Area Name = ${it.area?.name} ")
          // The address's store id and area are cached before the dialog opens, so later reads of
          // dataCaching.storeId use this address's store.
          dataCaching.storeId = it.storeId
          dataCaching.preferredArea = it.area?.name
        }
        findNavController().openTwoButtonDialog(
          TwoButtonModel(
            title = getString(R.string.items_not_available_area),
            subTitle = SpannableString(spanText),
            actionTitleOne = getString(R.string.view_bag),
            actionTitleTwo = getString(R.string.change_address)
          )
        )
        // The second button opens fulfillment without clearing the result. The first button clears
        // it and finishes the activity.
        setFragmentResultListener("two-button-request") { _, bundle ->
          when (bundle.getString("two-button-result")) {
            "second_button" -> {
              openFulfillment(null, null)
            }

            "first_button" -> {
              clearFragmentResult("two-button-request")
              activity?.finish()
            }
          }
        }
        isValid = false
      } else if (currentOrder.isProductOutOfStock == true) {
        findNavController().openConfirmationDialog(
          Error(
            title = getString(R.string.items_not_available_area),
            actionTitle = getString(R.string.view_bag),
            subTitle = getString(R.string.warning_basket_stock)
          ), true
        )
        setFragmentResultListener("confirmation-request") { _, _ ->
          clearFragmentResult("confirmation-request")
          activity?.finish()
        }
        isValid = false
      } else {
        // Returns the removed item names. A non-empty list opens a warning but does not block
        // checkout.
        val offlineRemoveItems = orderViewModel.checkIfItemOfflineAndRemoved()
        if (offlineRemoveItems.isNotEmpty()) {
          openRemovedItemsWarning(offlineRemoveItems)
        }
        isValid = true
      }
    } ?: run { isValid = true }
    return isValid
  }

  /**
   * True when any product line carries the warning code "PRODUCT_POOS". Dismissing the dialog
   * finishes the activity. No order gives false.
   */
  private fun hasPartialOutStockErrors(): Boolean {
    var hasPartialOutStock = false
    orderViewModel.order.value?.let { currentOrder ->
      if (currentOrder.productList.any { it.productWarnings?.errorCode == "PRODUCT_POOS" }) {
        hasPartialOutStock = true
        findNavController().openConfirmationDialog(
          Error(
            title = getString(R.string.items_not_available_area),
            actionTitle = getString(R.string.view_bag),
            subTitle = getString(R.string.warning_basket_poos)
          ), true
        )
        setFragmentResultListener("confirmation-request") { _, _ ->
          clearFragmentResult("confirmation-request")
          activity?.finish()
        }
      }
    }
    return hasPartialOutStock
  }

  /**
   * The subtitle is the warning text followed directly by the names, one per line. For example,
   * ["Milk","Bread"] adds "Milk\nBread". Dismissing the dialog finishes the activity.
   */
  private fun openRemovedItemsWarning(offlineRemoveItems: List<String>) {
    findNavController().openConfirmationDialog(
      Error(
        title = getString(R.string.items_not_available_area),
        actionTitle = getString(R.string.view_bag),
        subTitle = resources.getString(
          R.string.offline_item_removed_warning_checkout
        ) + offlineRemoveItems.joinToString("\n")
      ), true
    )
    setFragmentResultListener("confirmation-request") { _, _ ->
      clearFragmentResult("confirmation-request")
      activity?.finish()
    }
    if (BasketFragment.isCheckoutTapped)
      BasketFragment.isCheckoutTapped = false
  }

  private fun validateOrderDetails() {
    // Checks run in this order: stock, a valid address or a collection store, an available slot
    // under capacity, then a payment type. The first failure shows its error and stops. No order
    // shows the generic error.
    orderViewModel.order.value?.let { currentOrder ->
      // An out-of-stock basket or a partly out-of-stock line shows its dialog and stops checkout.
      if (!validateProductStock() || hasPartialOutStockErrors()) return
      // Without a selected address or collection store, only the no-fulfillment error is shown.
      if (orderViewModel.isAddressSelected()) {
        orderViewModel.selectedDeliverySlot.value?.peekContent()?.let { slot ->
          if (!slot.isAvailable || slot.maxCapacityExceeded) {
            // An expired or full slot is cleared in the summary by passing null with the
            // configured subtitle, before the error opens.
            configViewModel.configurationLiveData.value?.stringsEn?.get("co_slot_subtitle")?.let {
              requireView().findViewById<FulfillmentSummaryView>(R.id.fulfillmentSummaryView)
                .onTimeSlotSelected(
                  null,
                  it
                )
            }
            onError(resources.getString(R.string.error_delivery_slot_expired))
            return
          }
          // For flavor "hk", an order with nothing left to pay and points redeemed switches to
          // PaymentType.Loyalty. If paymentType is still null after that, the no-delivery-slot
          // message is shown.
          if (environment.flavorName == "hk" && isZeroOrder() && hasLoyalty()) {
            orderViewModel.setPayType(PaymentType.Loyalty)
            orderViewModel.paymentType.value?.let {
              initPayment(it)
            } ?: run {
              onError(resources.getString(R.string.error_no_delivery_slot))
            }
          } else {
            // For flavor "ae", the address's store id and area are cached before payment. Both
            // become null when the details are not an Address.
            if (environment.flavorName == "ae") {
              val address = currentOrder.selectedFulfillmentType.details as? Address
              dataCaching.storeId = address?.storeId
              dataCaching.preferredArea = address?.area?.name
            }
            orderViewModel.paymentType.value?.let {
              initPayment(it)
            } ?: run {
              onError(resources.getString(R.string.error_no_pay_method))
            }
          }
        } ?: run {
          onError(resources.getString(R.string.error_no_delivery_slot))
        }
      } else {
        onError(resources.getString(R.string.error_no_fulfillment))
      }
    } ?: run { onError() }
  }

  /**
   * Builds the types for initPayMethod. With nothing to pay and points redeemed, the list is
   * [Loyalty, COD] and the chosen type is dropped. With an amount to pay and points, it is
   * [chosen, Loyalty]; with an amount and no points, [chosen]; with nothing to pay and no points,
   * it is empty. The result comes back through isPayInitialized.
   */
  private fun initPayment(paymentType: PaymentType) {
    val types: ArrayList<PaymentType> = if (isZeroOrder()) {
      arrayListOf()
    } else arrayListOf(paymentType)
    if (hasLoyalty() && isZeroOrder()) {
      types.add(PaymentType.Loyalty)
      types.add(PaymentType.COD)
    }
    if (hasLoyalty() && !isZeroOrder()) {
      types.add(PaymentType.Loyalty)
    }
    placeOrderViewModel.initPayMethod(types)
    orderViewModel.initAppReview()
  }

  /**
   * Goes to the secure card screen only when a card is cached. The "response" listener is
   * registered in every case, and the isPopSelf value it sets is read in onViewCreated.
   */
  private fun getCardSignedData() {
    card?.let {
      val action: NavDirections =
        CheckoutFragmentDirections.actionCheckoutToSecureCardFragment(it)
      view?.findNavController()?.navigateSafe(action)
    }
    setFragmentResultListener("response") { _, bundle ->
      isPopSelf = bundle.getBoolean("secure_card")
    }
  }

  private fun openOrderConfirmation(order: Order) {
    view?.findNavController()?.openOrderConfirmation(order)
  }

  /**
   * No order counts as 0.0. hasLoyalty is then false and isZeroOrder is true. An orderTotalToPay
   * of -0.5 also counts as zero.
   */
  private fun hasLoyalty() = (orderViewModel.order.value?.loyaltyPointsRedeemed ?: 0.0) > 0.0
  private fun isZeroOrder() = (orderViewModel.order.value?.orderTotalToPay ?: 0.0) <= 0.0

  fun setTimeSlot(timeSlot: TimeSlot) {
    // A slot can only be set after an address or a collection store is chosen. Otherwise the
    // no-fulfillment error is shown.
    if (orderViewModel.isAddressSelected()) {
      orderViewModel.setDeliverySlot(timeSlot)
    } else onError(resources.getString(R.string.error_no_fulfillment))
  }

  /**
   * Base handling runs first. "PRODUCT_VALIDATION_FAILED" shows the generic offline-item text.
   * "INSUFFICIENT_STOCK" and "MAXIMUM_SLOT_CAPACITY_REACHED" show the error's own message with an
   * empty title. Because the codes are distinct, at most one of these dialogs opens, and
   * dismissing it finishes the activity.
   */
  override fun showError(error: UiError?) {
    super.showError(error)
    error?.let {
      if (it.errorCode == "PRODUCT_VALIDATION_FAILED") {
        Logger.d("Checkout->  CheckoutFragment PRODUCT_VALIDATION_FAILED")
        findNavController().openConfirmationDialog(
          Error(
            title = getString(R.string.items_not_available_area),
            actionTitle = getString(R.string.view_bag),
            subTitle = getString(R.string.offline_item_removed_warning_checkout)
          ), true
        )
        setFragmentResultListener("confirmation-request") { _, _ ->
          clearFragmentResult("confirmation-request")
          activity?.finish()
        }
      }
      if (it.errorCode == "INSUFFICIENT_STOCK") {
        findNavController().openConfirmationDialog(
          Error(
            title = String.getEmpty(),
            actionTitle = getString(R.string.view_bag),
            subTitle = it.errorMessage
          ), true
        )
        setFragmentResultListener("confirmation-request") { _, _ ->
          clearFragmentResult("confirmation-request")
          activity?.finish()
        }
      } else if (it.errorCode == "MAXIMUM_SLOT_CAPACITY_REACHED") {
        findNavController().openConfirmationDialog(
          Error(
            title = String.getEmpty(),
            actionTitle = getString(R.string.view_bag),
            subTitle = it.errorMessage
          ), true
        )
        setFragmentResultListener("confirmation-request") { _, _ ->
          clearFragmentResult("confirmation-request")
          activity?.finish()
        }
      }
    }
  }

  fun openBasket() {
    // Navigates to the bag only when the grandparent fragment is MainFragment; otherwise nothing
    // happens.
    if (parentFragment?.parentFragment is MainFragment) {
      (parentFragment?.parentFragment as MainFragment).navigateTo(R.id.nav_bag)
    }
  }

  override fun onResume() {
    super.onResume()
    // The static flag is used once: it is cleared before the activity finishes, so a later resume
    // does not finish again.
    if (isOfflineProductFound) {
      isOfflineProductFound = false
      activity?.finish()
    }
  }

  companion object {
    const val PRODUCT_VALIDATION_FAILED = "PRODUCT_VALIDATION_FAILED"
    /**
     * Static, so its value is shared by every instance and set outside this class. Only onResume
     * reads and clears it here.
     */
    var isOfflineProductFound: Boolean = false
  }

}
