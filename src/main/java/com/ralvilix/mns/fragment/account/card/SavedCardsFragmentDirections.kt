/*
 * Supplies the navigation actions available from the saved-cards screen. Only the move to the card
 * form is defined locally, as an ActionOnlyNavDirections that carries just the action id. Every
 * other function forwards its arguments unchanged to NavAccountDirections, so these actions behave
 * the same here as on other account screens. The private constructor means callers reach the
 * actions only through the companion functions.
 */
package com.ralvilix.mns.fragment.account.card

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

class SavedCardsFragmentDirections private constructor() {
  companion object {
    /**
     * No arguments are attached, so the card form opens with no initial card data from this
     * screen.
     */
    fun actionSavedCardsFragmentToCardFormFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_savedCardsFragment_to_cardFormFragment)

    fun actionGlobalToLoyalty() = NavAccountDirections.actionGlobalToLoyalty()

    fun actionOrderDetailToMap(store: Store) = NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: com.ralvilix.core.presentation.common.model.Error) =
        NavAccountDirections.actionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel) =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    fun actionListDialog(listDialogModel: ListDialogModel) =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink) =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * A null loyalty is passed straight on, so callers may open the balance dialog without loyalty
     * data.
     */
    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?) =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    fun showCashbackFilterDialog() = NavAccountDirections.showCashbackFilterDialog()

    /**
     * Both flags default to false, so a bare call opens the account screen with neither
     * registration mode set.
     */
    fun actionGlobalMyAccountFragment(
        isCompleteRegistration: Boolean = false,
        isRegistration: Boolean = false,
    ) = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
  }
}
