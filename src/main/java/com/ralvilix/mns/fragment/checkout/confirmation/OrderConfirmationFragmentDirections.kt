/*
 * Builds the navigation actions the order confirmation screen can take. Its own action, to loyalty
 * registration, carries one Boolean, isCompleteRegistration. That flag defaults to false in both
 * the factory and the private data class and is written to the Bundle under the same name. The
 * other functions forward unchanged to NavCheckoutDirections for the actions shared across
 * checkout.
 */
package com.ralvilix.mns.fragment.checkout.confirmation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

class OrderConfirmationFragmentDirections private constructor() {
    private data class ActionOrderConfirmationToLoyaltyRegistration(
        val isCompleteRegistration: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_orderConfirmation_to_loyaltyRegistration

        override fun getArguments(): Bundle {
            val result = Bundle()
            // putBoolean always writes the key, so when the default is used the destination
            // receives an explicit false rather than a missing argument.
            result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
            return result
        }
    }

    companion object {
        fun actionOrderConfirmationToLoyaltyRegistration(isCompleteRegistration: Boolean = false): NavDirections =
                ActionOrderConfirmationToLoyaltyRegistration(isCompleteRegistration)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
                NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * disableCancel defaults to false but comes before the required error, so callers relying
         * on the default must name error.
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
