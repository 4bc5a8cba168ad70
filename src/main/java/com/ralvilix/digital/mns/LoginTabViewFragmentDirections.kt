/*
 * Builds the NavDirections objects that move navigation from the login tab to the account, store
 * locator, forgot-password, social form and loyalty destinations. The nested data classes pair an
 * action id with a Bundle whose keys are fixed strings, and those keys must match the argument
 * names the destinations read. Routes without arguments use ActionOnlyNavDirections. The remaining
 * factories pass their arguments straight through to NavAccountDirections and return its result
 * unchanged.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.mns.fragment.common.ListDialogModel

/**
 * The private constructor stops instances being made, so callers reach every route through the
 * companion factories.
 */
class LoginTabViewFragmentDirections private constructor() {

    /**
     * Being a data class, two instances with the same pair of flags are equal, which matters if
     * directions are compared or used as keys.
     */
    private data class ActionSignInFragmentToMyAccountFragment(
        val isCompleteRegistration: Boolean = false,
        val isRegistration: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_signInFragment_to_myAccountFragment
        /**
         * A new Bundle is built on each call. For example,
         * actionSignInFragmentToMyAccountFragment(isRegistration = true) yields
         * isCompleteRegistration=false and isRegistration=true.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
                result.putBoolean("isRegistration", this.isRegistration)
                return result
            }
    }

    private data class ActionSignInFragmentToForgotPasswordDialog(
        val email: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_signInFragment_to_forgotPasswordDialog
        override fun getArguments(): Bundle {
                val result = Bundle()
                // putString accepts null, so a null email is stored under the "email" key rather
                // than the key being left out.
                result.putString("email", this.email)
                return result
            }
    }

    private data class ActionSignInFragmentToSocialFormDialog(
        val social: SocialLogin
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_signInFragment_to_socialFormDialog
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The type is checked at runtime, and Parcelable is tried before Serializable. If
                // SocialLogin implements neither, the exception is thrown when getArguments is
                // called, not when the direction object is created.
                if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
                    @Suppress("UNCHECKED_CAST") result.putParcelable("social",
                        this.social as Parcelable)
                } else if (java.io.Serializable::class.java.isAssignableFrom(SocialLogin::class.java)
                ) {
                    result.putSerializable("social", this.social as java.io.Serializable)
                } else {
                    throw UnsupportedOperationException(SocialLogin::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionSignInFragmentToMyAccountFragment(
            isCompleteRegistration: Boolean = false,
            isRegistration: Boolean = false
        ): NavDirections =
            ActionSignInFragmentToMyAccountFragment(isCompleteRegistration,
                isRegistration)

        /**
         * ActionOnlyNavDirections carries only the action id and an empty argument set.
         */
        fun actionSignInFragmentToStoreLocatorFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_signInFragment_to_storeLocatorFragment)

        fun actionSignInFragmentToForgotPasswordDialog(email: String?): NavDirections =
            ActionSignInFragmentToForgotPasswordDialog(email)

        fun actionSignInFragmentToSocialFormDialog(social: SocialLogin): NavDirections =
            ActionSignInFragmentToSocialFormDialog(social)

        fun actionLoginTabViewFragmentToLoyaltyRegistrationDialog(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginTabViewFragment_to_loyaltyRegistrationDialog)

        /**
         * From here down, each factory forwards its arguments unchanged to the
         * NavAccountDirections method of the same name and returns that object as is.
         */
        fun actionGlobalToLoyalty(): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.actionOpenBrowser(staticLink)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.showCashbackFilterDialog()

        /**
         * Both flags default to false and are passed by position. Their order must therefore match
         * the NavAccountDirections signature, or the two values would be swapped silently.
         */
        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean = false,
            isRegistration: Boolean = false
        ): NavDirections =
            com.ralvilix.digital.mns.NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration,
                isRegistration)
    }
}
