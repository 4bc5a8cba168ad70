/*
 * Builds the navigation actions available from the redeemed points barcode screen. Only
 * loyaltyBarcodeToMyAccocunt belongs to this screen alone, and it carries no arguments. Every
 * other function passes its arguments unchanged to the function of the same name in
 * NavAccountDirections, so this screen reaches those shared actions through one object.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class RedeemedPointsBarcodeFragmentDirections private constructor() {
    companion object {
        fun loyaltyBarcodeToMyAccocunt(): NavDirections =
                ActionOnlyNavDirections(R.id.loyalty_barcode_to_my_accocunt)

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
         * Loyalty may be null and is passed on as is.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections =
                NavAccountDirections.showCashbackFilterDialog()

        /**
         * Both flags default to false, so a call without arguments passes false for each.
         */
        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean=false, 
            isRegistration: Boolean=false
        ): NavDirections =
                NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration,
                        isRegistration)
    }
}
