/*
 * Builds the navigation actions the payment method screen can take. Opening the card form is its
 * own action and carries an optional Card. A private data class writes that Card into a Bundle
 * under the key "card", as Parcelable or Serializable, whichever the Card class implements. The
 * other functions forward unchanged to NavCheckoutDirections for the checkout-wide dialogs, store
 * map and browser actions.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class PaymentMethodFragmentDirections private constructor() {
    private data class ActionPaymentMethodFragmentToPayCardFormFragment(
        val card: Card?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_paymentMethodFragment_to_payCardFormFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check runs against the Card class, so a null card still goes through the
            // matching branch, and the nullable casts store it as a null value.
            if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
                result.putParcelable("card", this.card as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
                result.putSerializable("card", this.card as Serializable?)
            } else {
                // The check does not depend on the value, so this throws on every call when Card
                // implements neither interface, null card or not.
                throw UnsupportedOperationException(Card::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionPaymentMethodFragmentToPayCardFormFragment(card: Card?): NavDirections =
                ActionPaymentMethodFragmentToPayCardFormFragment(card)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
                NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * Because the defaulted disableCancel precedes the required error, callers keep the
         * default only by passing error by name.
         */
        fun actionShowError(disableCancel: Boolean = false, error: Error): NavDirections =
                NavCheckoutDirections.actionShowError(disableCancel, error)

        fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
                NavCheckoutDirections.actionShowTwoButtonDialog(twoButtonModel)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
                NavCheckoutDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
                NavCheckoutDirections.actionOpenBrowser(staticLink)
    }
}
