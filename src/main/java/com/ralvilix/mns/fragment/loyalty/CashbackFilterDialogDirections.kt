/*
 * Offers the account navigation graph's global actions under this dialog's name. Each function
 * only returns the matching NavAccountDirections action, so code in this dialog can navigate
 * without naming NavAccountDirections. The private constructor leaves the companion object as the
 * only way to use it.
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

class CashbackFilterDialogDirections private constructor() {
  companion object {
    fun actionGlobalToLoyalty() = NavAccountDirections.actionGlobalToLoyalty()

    fun actionOrderDetailToMap(store: Store) = NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error) = NavAccountDirections.actionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel) =
        NavAccountDirections.actionShowTwoButtonDialog(error)
    fun actionListDialog(listDialogModel: ListDialogModel) =
            NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink) =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * A null loyalty is passed on unchanged.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?) =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)
    fun showCashbackFilterDialog() =
            NavAccountDirections.showCashbackFilterDialog()
    /**
     * Both flags default to false, so callers can leave them out. They are passed on in the same
     * order.
     */
    fun actionGlobalMyAccountFragment(isCompleteRegistration:Boolean = false,
                                      isRegistration:Boolean = false): NavDirections {
        return NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration,isRegistration)
    }
  }
}
