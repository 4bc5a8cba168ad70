/*
 * Builds the navigation actions the fulfillment screen can take. Opening the address form is its
 * own action: a private data class holding a nullable address and the size of the address list.
 * When navigation asks for arguments, it writes them into a Bundle under the keys "address" and
 * "addressListSize". The remaining functions forward unchanged to NavCheckoutDirections for the
 * dialogs, map and browser shared across checkout.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class FulfillmentFragmentDirections private constructor() {
    private data class ActionFulfillmentFragmentToAddressFormFragment(
        val address: Address?,
        val addressListSize: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_fulfillmentFragment_to_addressFormFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The put call is chosen from the Address class, not from the value, so a null address
            // still takes the matching branch and is stored as a null value under "address".
            if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                result.putParcelable("address", this.address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                result.putSerializable("address", this.address as Serializable?)
            } else {
                // Thrown on every call if Address implements neither interface, even when the
                // address passed is null.
                throw UnsupportedOperationException(Address::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Written whichever branch ran; with no address and an empty list, the bundle holds
            // address = null and addressListSize = 0.
            result.putInt("addressListSize", this.addressListSize)
            return result
        }
    }

    companion object {
        fun actionFulfillmentFragmentToAddressFormFragment(address: Address?,
                addressListSize: Int): NavDirections =
                ActionFulfillmentFragmentToAddressFormFragment(address, addressListSize)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
                NavCheckoutDirections.actionOrderConfirmToMap(store)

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
