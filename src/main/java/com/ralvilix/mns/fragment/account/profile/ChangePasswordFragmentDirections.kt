/*
 * Builds the NavDirections used from the change-password screen. Each function delegates to the
 * NavAccountDirections function of the same name with the same arguments and returns its result,
 * so every account-graph action is defined once. No state is held. The constructor is private and
 * only the companion functions are used.
 */
package com.ralvilix.mns.fragment.account.profile

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

public class ChangePasswordFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections =
        NavAccountDirections.actionShowError(error)

    /**
     * The parameter named error holds a TwoButtonModel and is forwarded as is.
     */
    public fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * loyalty may be null and is handed to NavAccountDirections without checks.
     */
    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    public fun showCashbackFilterDialog(): NavDirections =
        NavAccountDirections.showCashbackFilterDialog()

    /**
     * If both arguments are left out, this yields
     * NavAccountDirections.actionGlobalMyAccountFragment(false, false).
     */
    public fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false, isRegistration: Boolean = false): NavDirections = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
    
  }
}
