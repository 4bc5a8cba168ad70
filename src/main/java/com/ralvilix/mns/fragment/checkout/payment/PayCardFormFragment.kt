/*
 * Shows the pay-by-card checkout form, reusing the parent card form. On view creation it requests
 * the profile to fill the card holder name and copies a card argument into the fields. On submit,
 * validateFields stores the card as a credit card payment in the shared order view model and goes
 * back.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.account.card.CardFormFragment
import kotlinx.android.synthetic.main.fragment_pay_card_form.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PayCardFormFragment : CardFormFragment(R.layout.fragment_pay_card_form) {
    /**
     * Because the view model is shared with the activity, the payment type set here is seen by the
     * checkout screen once this form closes.
     */
    private val orderViewModel by sharedViewModel<OrderViewModel>()
    private val accountViewModel by sharedViewModel<AccountViewModel>()
    private val args: PayCardFormFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppBarTitle(resources.getString(R.string.pay_by_card))
        accountViewModel.getProfile()
        subscribeData()
        args.card?.let { card ->
            if (card.id.isNotBlank().not()) {
                requireView().tetCardNumber.setText(card.cardNumber)
                requireView().tieMonth.setText(card.expiryMonth)
                requireView().tieYear.setText(card.expiryYear)
                requireView().tetCardHolder.setText(card.nameOnCard)
                requireView().tetCVV.setText(card.cvv)
                requireView().cbAddToSavedCards.isChecked = card.saveCard
            }
        }
    }

    private fun subscribeData() {
        accountViewModel.profile.observe(
            viewLifecycleOwner,
            EventObserver { profile -> profile?.let { bindCardInfo(it) } })
    }

    private fun bindCardInfo(profile: Profile) {
        requireView().tetCardHolder.setText(profile.contactDetails.fullName.safeGet())
    }

    override fun validateFields() {
        // A null from the parent's checks or from the CVV input stops submission and keeps the
        // screen open.
        val card = validateBasicDetails() ?: return
        card.cvv = requireView().tetCVV.getValidInput(requireView().tilCVV) ?: return
        card.saveCard = requireView().cbAddToSavedCards.isChecked
        orderViewModel.setPayType(PaymentType.CreditCard.apply { this.details = card })
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
