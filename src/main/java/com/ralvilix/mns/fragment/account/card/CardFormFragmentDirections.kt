/*
 * Lists the navigation actions out of the card form, of which only the action to the address form
 * is defined here. That action carries an optional Address and the caller's address list size
 * under the keys "address" and "addressListSize", the same keys AddressFormDialogArgs.fromBundle
 * reads. Every other factory forwards to NavAccountDirections and returns its result unchanged.
 */
package com.ralvilix.mns.fragment.account.card

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class CardFormFragmentDirections private constructor() {
    /**
     * Private so callers build it only through the companion factory, and as a data class, two
     * actions with equal arguments compare equal.
     */
    private data class ActionCardFormFragmentToAddressFormFragment(
        val address: Address?,
        val addressListSize: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_cardFormFragment_to_addressFormFragment

        /**
         * Runs when navigation asks for the arguments, so an Address class that is neither
         * Parcelable nor Serializable throws then, not when the action is created. Parcelable is
         * tested first and wins for a class implementing both.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                result.putParcelable("address", this.address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                result.putSerializable("address", this.address as Serializable?)
            } else {
                throw UnsupportedOperationException(Address::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The size is always written, so the receiving side's check for this key passes.
            result.putInt("addressListSize", this.addressListSize)
            return result
        }
    }

    companion object {
        /**
         * Passing null for address still writes the key with a null value, so the receiving side
         * finds it present.
         */
        fun actionCardFormFragmentToAddressFormFragment(address: Address?, addressListSize: Int): NavDirections = ActionCardFormFragmentToAddressFormFragment(address, addressListSize)

        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections = NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections = NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections = NavAccountDirections.showCashbackFilterDialog()

        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean = false,
            isRegistration: Boolean = false
        ): NavDirections = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
    }
}
