/*
 * Builds the NavDirections for screens reached from the reorder detail screen. Each function hands
 * its arguments unchanged to the NavAccountDirections function of the same name and returns that
 * result, so the actions themselves are defined in one shared place. The class keeps no state.
 */
package com.ralvilix.mns.fragment.account.order

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor means no instance can be made, so callers go through the companion
 * object's functions.
 */
public class ReOrderDetailFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections =
        NavAccountDirections.actionShowError(error)

    /**
     * The TwoButtonModel parameter is named error and is passed on as is.
     */
    public fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * A null loyalty is forwarded as null. Whatever is done with it is up to NavAccountDirections.
     */
    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    public fun showCashbackFilterDialog(): NavDirections =
        NavAccountDirections.showCashbackFilterDialog()

    /**
     * Both flags default to false, so calling actionGlobalMyAccountFragment() with no arguments is
     * the same as passing false, false.
     */
    public fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false, isRegistration: Boolean = false): NavDirections = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
    
  }
}
