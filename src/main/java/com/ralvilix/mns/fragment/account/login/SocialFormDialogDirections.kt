/*
 * Gives the social form dialog a set of navigation actions, and each one forwards its arguments
 * unchanged to the NavAccountDirections function of the same name and returns the NavDirections it
 * builds. The class keeps no state and its constructor is private, so callers use only the
 * companion functions.
 */
package com.ralvilix.mns.fragment.account.login

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

class SocialFormDialogDirections private constructor() {
    companion object {
        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections =
            NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections =
            NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
            NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavAccountDirections.actionOpenBrowser(staticLink)

        /**
         * Loyalty is nullable here and is passed through as it is, so any handling of null rests
         * with NavAccountDirections.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections =
            NavAccountDirections.showCashbackFilterDialog()

        /**
         * Both flags default to false, so a call with no arguments passes false and false through
         * to NavAccountDirections.
         */
        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean = false,
            isRegistration: Boolean = false
        ): NavDirections =
            NavAccountDirections.actionGlobalMyAccountFragment(
                isCompleteRegistration,
                isRegistration
            )
    }
}
