/*
 * Lets the user choose how to pay at checkout: cash on delivery, a saved card from the list, or a
 * card entered on a separate form screen. Every option starts hidden. Chained observers then take
 * the order's fulfillment type, look up which payment types the configuration allows for it, and
 * narrow that list to the types the payment view model reports; only the survivors are shown. The
 * radio buttons and card taps both write selectedPaymentType, and the save button validates it
 * before storing it in the shared order view model and going back.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.components.CheckoutCardsView
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_payment_method.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentMethodFragment : FragmentWithAppBar(R.layout.fragment_payment_method) {

    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val paymentViewModel: PaymentViewModel by viewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()

    override val willHandleError: Boolean
        get() = true


    /**
     * Set only inside the configuration observer: first to the types the configuration allows,
     * then replaced by the subset the payment view model also reports.
     */
    private lateinit var availablePayTypes: List<PaymentType>
    private var isPaymentTypeSelected = false
    /**
     * Null means nothing is chosen yet; saving in that state only shows the no-method snackbar.
     */
    private var selectedPaymentType: PaymentType? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.co_payment_method))
        initViews()
        subscribeData()
    }

    /**
     * Setup your view
     */
    private fun initViews() {
        // Card taps arrive in onCardSelected, which makes a saved card the current choice.
        checkoutCardsView.build(::onCardSelected, enableSelection = true)

        // Both branches clear the card list selection, so only one source of choice stays active;
        // the card branch also resets the choice to null before opening the form.
        payMethodsGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                com.ralvilix.digital.mns.hk.R.id.rbPayCOD -> {
                    selectedPaymentType = PaymentType.COD
                    checkoutCardsView.clearSelection()
                    appAnalyticsLogger.setPaymentMethod("COD")

                }
                com.ralvilix.digital.mns.hk.R.id.rbPayCard -> {
                    checkoutCardsView.clearSelection()
                    selectedPaymentType = null
                    openCardForm()

                    appAnalyticsLogger.setPaymentMethod("CreditCard")

                }
            }
        }
        btnSaveContinue.setOnClickListener {
            validatePaymentMethod()
        }

    }

    /**
     * Subscribe your ViewModel here
     */
    private fun subscribeData() {
        accountViewModel.cardList.observe(viewLifecycleOwner, Observer {
            checkoutCardsView.submitList(it)
            // The label switches between the first-card and another-card wording depending on
            // whether any saved cards exist.
            rbPayCard.text = resources.getString(if (it.isEmpty()) R.string.payment_card else R.string.payment_card_another)
        })


        orderViewModel.paymentType.observe(viewLifecycleOwner, Observer {
        })

        // The configuration is observed only from inside the order observer, so allowed types are
        // worked out only once an order is available.
        orderViewModel.order.observe(viewLifecycleOwner, { order ->
            configViewModel.configurationLiveData.observe(viewLifecycleOwner, { config ->
                availablePayTypes = when (order.selectedFulfillmentType) {
                    FulfillmentType.HD -> {
                        config.availableHDPayments.map {
                            PaymentType.valueOf(it)
                        }
                    }
                    FulfillmentType.CNC -> {
                        config.availableCNCPayments.map {
                            PaymentType.valueOf(it)
                        }
                    }
                    else -> {
                        emptyList()
                    }
                }

                paymentViewModel.paymentTypes.observe(viewLifecycleOwner, {
                    val paymentMethods = arrayListOf<PaymentType>()
                    // Keeps the API's order but drops anything not allowed; an API list
                    // [CreditCard, COD] with allowed [COD] yields [COD].
                    it.forEach { apiPaymentMethod ->

                        if (availablePayTypes.contains(apiPaymentMethod))
                            paymentMethods.add(apiPaymentMethod)
                    }

                    availablePayTypes = paymentMethods

                    // Options are only ever shown here; hiding happens once at the end of
                    // subscribeData.
                    if (availablePayTypes.contains(PaymentType.COD)) {
                        rbPayCOD.show()
                    }

                    if (availablePayTypes.contains(PaymentType.CreditCard)) {
                        rbPayCard.show()
                        checkoutCardsView.show()
                        // Saved cards are requested only when card payment is offered, and they
                        // reach the screen through the cardList observer.
                        accountViewModel.getSavedCards()
                    }
                })

                paymentViewModel.getPayTypes()
            })
        })



        // All options start hidden and are shown only once the paymentTypes result confirms them.
        rbPayCOD.gone()
        rbPayCard.gone()
        checkoutCardsView.gone()
    }

    private fun validatePaymentMethod() {
        selectedPaymentType?.let {
            when (it) {
                PaymentType.CreditCard -> {
                    // A card choice needs attached card details and a non-blank CVV; on either
                    // failure the order's payment type is cleared so no partial choice is kept.
                    if (it.details == null) {
                        Snackbar.make(btnSaveContinue, R.string.error_card_details, Snackbar.LENGTH_SHORT).show()
                        orderViewModel.setPayType(null)

                    } else if ((it.details as Card).cvv.isNullOrBlank()) {
                        Snackbar.make(btnSaveContinue, R.string.error_card_details_cvv, Snackbar.LENGTH_SHORT).show()
                        orderViewModel.setPayType(null)
                    } else {
                        // Only a fully valid choice is stored, and the screen then goes back
                        // through the activity's back dispatcher.
                        orderViewModel.setPayType(it)
                        activity?.onBackPressedDispatcher?.onBackPressed()

                    }
                }
                else -> {
                    orderViewModel.setPayType(it)
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        } ?: Snackbar.make(btnSaveContinue, R.string.error_no_pay_method, Snackbar.LENGTH_SHORT).show()


    }


    fun onCardSelected(card: Card) {
        // clearCheck fires the group listener with id -1, which matches neither branch, so the
        // card choice set next is not cleared again.
        payMethodsGroup.clearCheck()
        selectedPaymentType = PaymentType.CreditCard
        // The card is attached to the CreditCard value's details, where validatePaymentMethod
        // later reads it.
        selectedPaymentType?.details = card
        appAnalyticsLogger.setPaymentMethod("CreditCard")

    }


    private fun openCardForm() {
        // Prefills the form with the card already held in the order's payment type; any non-Card
        // details give null and an empty form.
        val card = (orderViewModel.paymentType.value?.details) as? Card
        val action = PaymentMethodFragmentDirections.actionPaymentMethodFragmentToPayCardFormFragment(card)
        view?.findNavController()?.navigate(action)
    }


    override fun showError(error: UiError?) {
        super.showError(error)
        // A null error gives a null code, which compares false, so only this exact, case-sensitive
        // code opens the dialog.
        if (error?.errorCode.equals("PRODUCT_VALIDATION_FAILED", ignoreCase = false)) {
            Logger.d("Checkout->  PaymentMEthodFragment  PRODUCT_VALIDATION_FAILED")

            findNavController().openConfirmationDialog(
                Error(
                    String.empty,
                    subTitle = resources.getString(R.string.offline_product_removal_warning_1),
                    actionTitle = resources.getString(R.string.ok)
                ), true
            )
            // Closing the confirmation dialog sends this result, and the whole activity is then
            // finished.
            setFragmentResultListener("confirmation-request") { _, bundle ->
                (activity?.finish())

            }
        }

    }
}
