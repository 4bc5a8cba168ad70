/*
 * Gives the address form dialog its outgoing navigation actions without defining any action of its
 * own. Each factory forwards to the matching one in NavAccountDirections and returns that
 * NavDirections unchanged, so the action ids and argument bundles are the ones defined there. The
 * private constructor leaves the companion as the only entry point.
 */
package com.ralvilix.mns.fragment.account.address

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

class AddressFormDialogDirections private constructor() {
    companion object {
        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections = NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections = NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections = NavAccountDirections.showCashbackFilterDialog()

        /**
         * Both flags default to false and are passed through in the same order, so a call with no
         * arguments asks for the account screen with neither flag set.
         */
        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean = false,
            isRegistration: Boolean = false
        ): NavDirections = NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
    }
}
