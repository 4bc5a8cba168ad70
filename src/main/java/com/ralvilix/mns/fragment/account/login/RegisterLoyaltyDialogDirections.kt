/*
 * Defines two private NavDirections data classes, each pairing a fixed action id from R with
 * Boolean arguments packed into a Bundle under fixed string keys. The companion exposes factories
 * that return them typed only as NavDirections. It also forwards the same shared actions to
 * NavAccountDirections that ForgotPasswordDialogDirections does. RegisterLoyaltyDialog uses
 * actionLoyaltyRegDialogToLoyaltyRegistration(true), which yields the loyalty registration action
 * with a Bundle holding shouldNavigateToMyAccount=true. Being data classes, two directions with
 * equal flags compare equal.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

class RegisterLoyaltyDialogDirections private constructor() {
  /**
   * Calling with (true, false) produces a Bundle with isCompleteRegistration=true and
   * isRegistration=false; both keys are always written, even when the value is false.
   */
  private data class ActionLoyaltyRegistrationDialogToMyAccountFragment(
    val isCompleteRegistration: Boolean = false,
    val isRegistration: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_loyaltyRegistrationDialog_to_myAccountFragment

    override fun getArguments(): Bundle {
        // A new Bundle is built on each call, so changes to a returned Bundle do not affect later
        // calls.
        val result = Bundle()
        result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
        result.putBoolean("isRegistration", this.isRegistration)
        return result
      }
  }

  private data class ActionLoyaltyRegDialogToLoyaltyRegistration(
    val shouldNavigateToMyAccount: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_loyalty_reg_dialog_to_loyalty_registration

    override fun getArguments(): Bundle {
        val result = Bundle()
        // With the default false, the key is still present in the Bundle and holds false.
        result.putBoolean("shouldNavigateToMyAccount", this.shouldNavigateToMyAccount)
        return result
      }
  }

  companion object {
    /**
     * Returning the interface type keeps the private classes hidden from callers outside this
     * file.
     */
    fun actionLoyaltyRegistrationDialogToMyAccountFragment(isCompleteRegistration: Boolean = false, isRegistration: Boolean = false): NavDirections =
        ActionLoyaltyRegistrationDialogToMyAccountFragment(isCompleteRegistration, isRegistration)

    fun actionLoyaltyRegDialogToLoyaltyRegistration(shouldNavigateToMyAccount: Boolean = false): NavDirections =
        ActionLoyaltyRegDialogToLoyaltyRegistration(shouldNavigateToMyAccount)

    /**
     * From here on, each function passes its arguments unchanged to NavAccountDirections.
     */
    fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    fun showCashbackFilterDialog(): NavDirections = NavAccountDirections.showCashbackFilterDialog()

    /**
     * As in the other directions class, both flags default to false.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false, isRegistration:
        Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
  }
}
