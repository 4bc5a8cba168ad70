/*
 * Supplies the navigation actions for the profile details screen. Every action except one is
 * passed on to NavAccountDirections. The date-picker action is built here instead, from a private
 * NavDirections class that pairs a fixed action ID with a Bundle holding the date of birth.
 * Nothing is stored between calls.
 */
package com.ralvilix.mns.fragment.account.profile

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

class ProfileDetailsFragmentDirections private constructor() {
    /**
     * Callers only see this type as NavDirections, through the factory. Because it is a data
     * class, two actions with the same dob are equal.
     */
    private data class ActionProfileDetailsFragmentToDatePicker(val dob: String): NavDirections {
        override fun getActionId(): Int = R.id.action_profileDetailsFragment_to_datePicker

        /**
         * Each call builds a new Bundle, so changing the returned Bundle leaves later calls
         * unaffected.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The receiving destination reads the argument by the key "dob", and the value
                // given here is never null.
                result.putString("dob", this.dob)
                return result
            }
    }

    companion object {
        fun actionProfileDetailsFragmentToDatePicker(dob: String): NavDirections = ActionProfileDetailsFragmentToDatePicker(dob)

        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections = NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections = NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections = NavAccountDirections.showCashbackFilterDialog()

        fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false, isRegistration: Boolean = false): NavDirections = NavAccountDirections.actionGlobalMyAccountFragment( isCompleteRegistration,  isRegistration)
    }
}
