/*
 * Provides the navigation actions for the communication preferences screen. Each of its ten
 * functions calls the factory of the same name in NavAccountDirections and returns that
 * NavDirections unchanged. Callers hand the result to a NavController. No state is kept, and every
 * argument is passed through as given.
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

/**
 * The constructor is private and every member is in the companion object, so the class serves only
 * as a namespace for these factory calls.
 */
class CommunicationPreferencesFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

        /**
         * Both flags default to false, so a call with no arguments opens the account screen
         * outside any registration flow. Named arguments keep the two booleans from being swapped.
         */
        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean = false,
            isRegistration: Boolean = false
        ): NavDirections =
            NavAccountDirections.actionGlobalMyAccountFragment(
                isCompleteRegistration = isCompleteRegistration,
                isRegistration = isRegistration
            )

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
         * A null loyalty is passed to the dialog action unchanged; this function does not check
         * it.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections =
            NavAccountDirections.showCashbackFilterDialog()
    }
}
