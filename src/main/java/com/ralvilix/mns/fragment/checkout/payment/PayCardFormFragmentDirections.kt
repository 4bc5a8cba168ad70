/*
 * Lists the navigation actions available from the card payment form. Only the address form action
 * is declared here; it packs the address and the list size into a Bundle for its action id. The
 * other factory methods return the checkout graph's shared actions from NavCheckoutDirections
 * unchanged.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

/**
 * The private constructor leaves the companion's factory methods as the only way in.
 */
class PayCardFormFragmentDirections private constructor() {
    private data class ActionPayCardFormFragmentToAddressFormFragment(
        val address: Address?,
        val addressListSize: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_payCardFormFragment_to_addressFormFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // As with the card argument, Parcelable is chosen over Serializable. An Address that
            // is neither throws when the arguments are built, not when the action is created.
            if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                result.putParcelable("address", this.address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                result.putSerializable("address", this.address as Serializable?)
            } else {
                throw UnsupportedOperationException(Address::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The size is stored as a plain int under its own key, next to the nullable address.
            result.putInt("addressListSize", this.addressListSize)
            return result
        }
    }

    companion object {
        fun actionPayCardFormFragmentToAddressFormFragment(address: Address?,
                addressListSize: Int): NavDirections =
                ActionPayCardFormFragmentToAddressFormFragment(address, addressListSize)

        /**
         * These delegates take the same parameters as the checkout graph's actions, so callers
         * here need not import NavCheckoutDirections.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
                NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * Leaving out disableCancel passes false to the error action.
         */
        fun actionShowError(disableCancel: Boolean = false, error: com.ralvilix.core.presentation.common.model.Error): NavDirections =
                NavCheckoutDirections.actionShowError(disableCancel, error)

        fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
                NavCheckoutDirections.actionShowTwoButtonDialog(twoButtonModel)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
                NavCheckoutDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
                NavCheckoutDirections.actionOpenBrowser(staticLink)
    }
}
