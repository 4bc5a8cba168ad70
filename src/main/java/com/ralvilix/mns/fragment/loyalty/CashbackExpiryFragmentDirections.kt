/*
 * Lists the navigation actions reachable from the cashback expiry screen. Each one forwards its
 * arguments unchanged to the matching NavAccountDirections function and returns that result, so it
 * defines no actions of its own.
 */
package com.ralvilix.mns.fragment.loyalty

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor leaves only the companion functions usable.
 */
class CashbackExpiryFragmentDirections private constructor() {
  companion object {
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

    /**
     * Accepts a nullable Loyalty, unlike CashbackExpiryFragmentArgs, where the argument must be
     * non-null.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    fun showCashbackFilterDialog(): NavDirections = NavAccountDirections.showCashbackFilterDialog()

    /**
     * Both flags default to false, so a call with no arguments passes false, false to
     * NavAccountDirections.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false,
        isRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
  }
}
