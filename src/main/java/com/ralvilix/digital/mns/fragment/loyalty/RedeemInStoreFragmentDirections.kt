/*
 * Collects the navigation actions available from the redeem-in-store screen. One local action
 * leads to the redeemed-points barcode screen and packs three strings into a Bundle; the rest are
 * global account actions that forward their arguments unchanged to NavAccountDirections.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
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
 * Because the constructor is private, callers can get these actions only through the companion
 * functions.
 */
class RedeemInStoreFragmentDirections private constructor() {
    /**
     * The three keys must match the argument names the destination reads.
     * RedeemedPointsBarcodeFragment reads them as redemptionId, redeemedAmount and redeemedPoints.
     */
    private data class ActionLoyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment(
            val redemptionId: String,
            val redeemedAmount: String,
            val redeemedPoints: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("redemptionId", this.redemptionId)
            result.putString("redeemedAmount", this.redeemedAmount)
            result.putString("redeemedPoints", this.redeemedPoints)
            return result
        }
    }

    companion object {
        /**
         * All three parameters are Strings, so swapping redeemedAmount and redeemedPoints still
         * compiles. RedeemInStoreFragment passes the amount frozen at submit second and the
         * current input text third, for example ("r1", "5", "5").
         */
        fun actionLoyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment(
                redemptionId: String,
                redeemedAmount: String,
                redeemedPoints: String
        ): NavDirections =
                ActionLoyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment(
                        redemptionId,
                        redeemedAmount,
                        redeemedPoints
                )

        /**
         * This function and each one below return the action defined in NavAccountDirections, so
         * their ids and Bundles are set there, not here.
         */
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

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections =
                NavAccountDirections.showCashbackFilterDialog()

        /**
         * The false defaults apply only when a caller omits the arguments here; both values are
         * then passed on explicitly.
         */
        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean=false, 
            isRegistration: Boolean=false
        ): NavDirections =
                NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration,
                        isRegistration)
    }
}
