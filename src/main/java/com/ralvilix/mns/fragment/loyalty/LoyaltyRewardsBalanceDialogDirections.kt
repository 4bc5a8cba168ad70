/*
 * Lists the navigation actions available from the rewards balance dialog. Each one hands its
 * arguments unchanged to NavAccountDirections. These are the same shared actions offered from the
 * loyalty transaction screen, but without that screen's cashback-expiry action. The private
 * constructor means the companion methods are the only way in.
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

class LoyaltyRewardsBalanceDialogDirections private constructor() {
  companion object {
    fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

    fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    /**
     * The parameter is named error but holds a TwoButtonModel, which is forwarded as is.
     */
    fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * This can reopen this dialog with a new, possibly null, Loyalty.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    fun showCashbackFilterDialog(): NavDirections = NavAccountDirections.showCashbackFilterDialog()

    /**
     * With no arguments, both isCompleteRegistration and isRegistration are false.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false,
        isRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
  }
}
