/*
 * Builds the navigation actions that leave the checkout screen. Actions with arguments are private
 * data classes whose getArguments writes each argument into a Bundle. Each one picks putParcelable
 * or putSerializable by checking at runtime which of the two interfaces the argument's class
 * implements. Actions without arguments use ActionOnlyNavDirections. The shared dialog, map,
 * browser and loyalty actions forward to NavCheckoutDirections, and callers only ever see
 * NavDirections.
 */
package com.ralvilix.mns.fragment.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class CheckoutFragmentDirections private constructor() {
    /**
     * Both arguments are optional; as a data class, two instances with the same address and store
     * are equal.
     */
    private data class ActionCheckoutToFulfillmentFragment(
        val address: Address? = null,
        val store: Store? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_checkout_to_fulfillmentFragment

        /**
         * Both branches are compiled whichever interface the class implements, so one cast is one
         * the compiler deems impossible; the runtime check keeps that branch from running.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                // The nullable cast lets a null address through, so the key is stored with a null
                // value.
                result.putParcelable("address", this.address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                result.putSerializable("address", this.address as Serializable?)
            } else {
                // This throws from getArguments, not when the direction is created; address is
                // checked first, so a failure here happens before store is written.
                throw UnsupportedOperationException(Address::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
                result.putParcelable("store", this.store as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
                result.putSerializable("store", this.store as Serializable?)
            } else {
                throw UnsupportedOperationException(Store::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionCheckoutToSecureCardFragment(
        val card: Card
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_checkout_to_secureCardFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
                // Card is required, so the cast is non-null and, unlike the fulfillment action,
                // there is no default.
                result.putParcelable("card", this.card as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
                result.putSerializable("card", this.card as Serializable)
            } else {
                throw UnsupportedOperationException(Card::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionOrderConfirmationFragment(
        val order: Order
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_orderConfirmationFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
                // Applies the same Parcelable-or-Serializable choice to the single order argument
                // under the key "order".
                result.putParcelable("order", this.order as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
                result.putSerializable("order", this.order as Serializable)
            } else {
                throw UnsupportedOperationException(Order::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * ActionOnlyNavDirections supplies only the action id and an empty argument bundle.
         */
        fun actionCheckoutToCheckoutGuestFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_checkout_to_checkoutGuestFragment)

        fun actionCheckoutToForceUpdateFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_checkout_to_forceUpdateFragment)

        /**
         * Both default to null, so a call without arguments still yields a bundle holding both
         * keys with null values.
         */
        fun actionCheckoutToFulfillmentFragment(address: Address? = null, store: Store? = null): NavDirections =
                ActionCheckoutToFulfillmentFragment(address, store)

        fun actionCheckoutToPaymentMethodFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_checkout_to_paymentMethodFragment)

        fun actionCheckoutToSecureCardFragment(card: Card): NavDirections =
                ActionCheckoutToSecureCardFragment(card)

        fun actionOrderConfirmationFragment(order: Order): NavDirections =
                ActionOrderConfirmationFragment(order)

        /**
         * Loyalty may be null and is forwarded as is.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
                NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * disableCancel comes before the required error, so a caller keeping the default must name
         * the error argument.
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
