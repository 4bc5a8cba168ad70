/*
 * Builds navigation directions for the force-update screen. Every method hands its arguments to
 * the factory of the same name in NavCheckoutDirections and returns that factory's NavDirections
 * unchanged. Callers pass the result to a navigation controller, and nothing here holds state.
 */
package com.ralvilix.mns.fragment

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor leaves the companion object as the only way to reach these factories.
 */
class ForceUpdateFragmentDirections private constructor() {
    companion object {
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)


        fun actionOrderConfirmToMap(store: Store): NavDirections =
            NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * disableCancel defaults to false, so callers may name only the error argument.
         */
        fun actionShowError(disableCancel: Boolean = false, error: Error): NavDirections =
            NavCheckoutDirections.actionShowError(disableCancel, error)

        fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
            NavCheckoutDirections.actionShowTwoButtonDialog(twoButtonModel)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavCheckoutDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavCheckoutDirections.actionOpenBrowser(staticLink)
    }
}
