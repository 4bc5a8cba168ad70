/*
 * Builds the navigation actions that can be taken from the loyalty transaction screen. Every
 * factory method but one hands its arguments unchanged to NavAccountDirections, which holds the
 * actions shared across the account graph. The cashback-expiry action is the exception: it is
 * built here by a private data class. That class carries a Loyalty and packs it into a Bundle
 * under the key "loyalty" when navigation asks for arguments.
 */
package com.ralvilix.mns.fragment.loyalty

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class HKLoyaltyTransactionFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    /**
     * Only this action is resolved against a destination id of this screen; the Loyalty is held by
     * reference and is not written into a Bundle until getArguments is called.
     */
    fun actionHkLoyaltyTransactionToCashbackExpiry(loyalty: Loyalty): NavDirections =
        ActionHkLoyaltyTransactionToCashbackExpiry(loyalty)

    fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * A null loyalty is accepted and forwarded as is.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    fun showCashbackFilterDialog(): NavDirections = NavAccountDirections.showCashbackFilterDialog()

    /**
     * With no arguments, both registration flags are false.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false,
        isRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
  }

  /**
   * As a data class, two actions that hold equal Loyalty values compare equal.
   */
  private data class ActionHkLoyaltyTransactionToCashbackExpiry(
    val loyalty: Loyalty,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_hkLoyaltyTransaction_to_cashbackExpiry

      @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check runs on the Loyalty class itself and tries Parcelable first, so a Loyalty that
        // implements both interfaces is stored as a Parcelable; each cast is reached only after
        // its check has passed.
        if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java)) {
          result.putParcelable("loyalty", this.loyalty as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
          result.putSerializable("loyalty", this.loyalty as Serializable)
        } else {
          // This is thrown when arguments are requested, not when the action is created, and only
          // if Loyalty implements neither interface.
          throw UnsupportedOperationException(Loyalty::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
