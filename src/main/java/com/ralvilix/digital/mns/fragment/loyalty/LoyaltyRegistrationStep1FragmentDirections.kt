/*
 * Collects the navigation actions available from the first loyalty registration step. It has one
 * action of its own to step two, which carries two boolean flags. Its error and list-dialog
 * actions delegate to NavLoyaltyDirections so callers can reach them through this class.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.NavLoyaltyDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

class LoyaltyRegistrationStep1FragmentDirections private constructor() {
  /**
   * This action sends isProfileUpdated rather than isCompleteRegistration. Only
   * shouldNavigateToMyAccount shares a key with this step's own arguments and can be passed
   * straight through.
   */
  private data class LoyaltyRegSte1ToStep2Fragment(
    val isProfileUpdated: Boolean = false,
    val shouldNavigateToMyAccount: Boolean = false,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.loyalty_reg_ste1_to_step2_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putBoolean("isProfileUpdated", this.isProfileUpdated)
        result.putBoolean("shouldNavigateToMyAccount", this.shouldNavigateToMyAccount)
        return result
      }
  }

  companion object {
    fun loyaltyRegSte1ToStep2Fragment(
      isProfileUpdated: Boolean = false,
      shouldNavigateToMyAccount: Boolean = false,
    ): NavDirections = LoyaltyRegSte1ToStep2Fragment(isProfileUpdated, shouldNavigateToMyAccount)

    /**
     * Returns whatever NavLoyaltyDirections builds, so the action id and bundle for this action
     * are defined there.
     */
    fun actionShowError(error: Error): NavDirections = NavLoyaltyDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavLoyaltyDirections.actionListDialog(listDialogModel)
  }
}
