/*
 * Builds the navigation actions that the address book screen can fire. Only the move to the
 * address form is built here: it carries an optional address and an address count in a Bundle.
 * Every other action is passed straight through to NavAccountDirections. The class cannot be
 * created, so callers use its companion functions.
 */
package com.ralvilix.mns.fragment.account.address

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

/**
 * The private constructor leaves the companion object as the only way to reach these actions.
 */
class AddressBookFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same address and count compare equal.
   */
  private data class ActionAddressBookFragmentToAddressFormFragment(
    val address: Address?,
    val addressListSize: Int
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_addressBookFragment_to_addressFormFragment

    /**
     * Each call builds a new Bundle, with values stored under the keys "address" and
     * "addressListSize".
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The address goes in as Parcelable or Serializable, whichever Address implements
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          // A null address casts to a null Parcelable without error, so the key is still written
          // with a null value.
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          // If Address implements neither interface, every call to getArguments throws at runtime.
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }

        // The count is stored exactly as given, with no check on its range.
        result.putInt("addressListSize", this.addressListSize)
        return result
      }
  }

  companion object {
    /**
     * This function and the ones below it return whatever NavAccountDirections builds, unchanged.
     */
    public fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()


    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)


    public fun actionShowError(error: Error): NavDirections =
        NavAccountDirections.actionShowError(error)


    public fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)


    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)


    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)


    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)


    public fun showCashbackFilterDialog(): NavDirections =
        NavAccountDirections.showCashbackFilterDialog()


    /**
     * Called with no arguments, both flags are passed on as false.
     */
    public fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false,
        isRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration,
        isRegistration)


    /**
     * This is the only way to create the private action class, and callers see it only as
     * NavDirections.
     */
    public fun actionAddressBookFragmentToAddressFormFragment(address: Address?,
        addressListSize: Int): NavDirections =
        ActionAddressBookFragmentToAddressFormFragment(address, addressListSize)
  }
}
