/*
 * Builds the NavDirections for every navigation the account screen can start. Destinations that
 * need no arguments get an ActionOnlyNavDirections that carries only an action id. The two
 * destinations that take arguments use private data classes whose getArguments packs their fields
 * into a Bundle. Global actions are forwarded to NavAccountDirections, so callers go through this
 * single companion for both local and global routes.
 */
package com.ralvilix.mns.fragment.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor means no instances are made, and all access goes through the companion
 * functions.
 */
class MyAccountFragmentDirections private constructor() {
    /**
     * The title has no default, so callers must always supply one. selectionEnabled defaults to
     * false.
     */
    private data class ActionMyAccountFragmentToAddressBookFragment(
        val selectionEnabled: Boolean = false,
        val title: String
    ) : NavDirections {
        /**
         * This id is an action defined on the account destination. Navigation resolves it from the
         * current destination, so it fails if navigate is called while another screen is current.
         */
        override fun getActionId(): Int = R.id.action_myAccountFragment_to_addressBookFragment

        @Suppress("CanBeVal", "LocalVariableName")
        override fun getArguments(): Bundle {
            val __result = Bundle()
            // The bundle keys must match the argument names the address book destination reads.
            // Renaming one side alone loses the value.
            __result.putBoolean("selectionEnabled", this.selectionEnabled)
            __result.putString("title", this.title)
            return __result
        }
    }

    /**
     * Carries the phone number as the only argument, stored under the key "phoneNumber".
     */
    private data class ActionMyAccountFragmentToLoyaltyRedeemInStoreFragment(
        val phoneNumber: String
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_myAccountFragment_toLoyalty_RedeemInStoreFragment

        @Suppress("CanBeVal", "LocalVariableName")
        override fun getArguments(): Bundle {
            val __result = Bundle()
            __result.putString("phoneNumber", this.phoneNumber)
            return __result
        }
    }

    companion object {
        /**
         * Carries no arguments. Where this leads is defined by the action id in the navigation
         * graph.
         */
        fun actionSignOut(): NavDirections = ActionOnlyNavDirections(R.id.action_signOut)

        fun actionMyAccountFragmentToProfileDetailsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_profileDetailsFragment)

        /**
         * For example, a call with only a title argument yields selectionEnabled false and that
         * title in the bundle.
         */
        fun actionMyAccountFragmentToAddressBookFragment(
            selectionEnabled:
            Boolean = false,
            title: String
        ):
                NavDirections =
            ActionMyAccountFragmentToAddressBookFragment(selectionEnabled, title)

        fun actionMyAccountFragmentToChangePasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_changePasswordFragment)

        fun actionMyAccountFragmentToSavedCardsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_savedCardsFragment)

        fun actionMyAccountFragmentToOrderHistoryFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_orderHistoryFragment)

        fun actionMyAccountFragmentToStoreLocatorFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_storeLocatorFragment)

        fun actionMyAccountFragmentToCommunicationPreferencesFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_communicationPreferencesFragment)
        fun actionAccountToLoyaltyRegStep1(): NavDirections =
            ActionOnlyNavDirections(R.id.action_account_toLoyalty_reg_step_1)
        /**
         * A block body is used here, but the function returns the same kind of object as the
         * expression-bodied builders.
         */
        fun actionMyAccountFragmentToLoyaltyRedeemInStoreFragment(phoneNumber: String): NavDirections {
            return ActionMyAccountFragmentToLoyaltyRedeemInStoreFragment(phoneNumber)
        }
        fun actionMyAccountFragmentToHkLoyaltyTransactions(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_hkLoyaltyTransactions)

        fun actionMyAccountToLoyaltyRegistration(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccount_to_loyalty_registration)

        fun actionMyAccountFragmentToDeleteAccountFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_deleteAccountFragment)
        /**
         * This and the builders that follow only forward to NavAccountDirections, which builds the
         * actual directions and arguments.
         */
        fun actionGlobalToLoyalty(): NavDirections =
            NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections =
            NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: com.ralvilix.core.presentation.common.model.Error): NavDirections =
            NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
            NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavAccountDirections.actionOpenBrowser(staticLink)

        /**
         * The loyalty value may be null and is passed through unchanged.
         */
        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections =
            NavAccountDirections.showCashbackFilterDialog()

        /**
         * Both flags default to false, matching the defaults MyAccountFragmentArgs applies when
         * the keys are absent.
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
