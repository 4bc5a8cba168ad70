/*
 * Builds the navigation actions the guest sign-in screen can take, each as a NavDirections a
 * NavController follows. Actions without arguments are ActionOnlyNavDirections holding only an
 * action id. The forgot-password and social-form actions are private data classes that write their
 * argument into a Bundle under a fixed key when navigation asks for it. The rest forward unchanged
 * to NavCheckoutDirections, so the checkout-wide actions are called the same way here as from
 * other checkout screens.
 */
package com.ralvilix.mns.fragment.checkout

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
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only way in.
 */
class GuestSignInFragmentDirections private constructor() {
    private data class ActionSignInFragmentToForgotPasswordDialog(
        val email: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_signInFragment_to_forgotPasswordDialog

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key "email" must match the name the destination reads; a null email is stored as
            // a null value, not left out.
            result.putString("email", this.email)
            return result
        }
    }

    private data class ActionGuestCheckoutFragmentToSocialFormDialog(
        val social: SocialLogin
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_guestCheckoutFragment_to_socialFormDialog

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is tested first, so a type implementing both goes in as a Parcelable; the
            // cast suppressed above runs only on the branch whose check passed.
            if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
                result.putParcelable("social", this.social as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
                result.putSerializable("social", this.social as Serializable)
            } else {
                // Thrown on every call if SocialLogin implements neither interface, since the
                // check is on the class, not the value.
                throw UnsupportedOperationException(SocialLogin::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionGuestFragmentToCheckout(): NavDirections =
                ActionOnlyNavDirections(R.id.action_guestFragment_to_checkout)

        fun actionSignInFragmentToSignUpFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_signInFragment_to_signUpFragment)

        fun actionSignInFragmentToForgotPasswordDialog(email: String?): NavDirections =
                ActionSignInFragmentToForgotPasswordDialog(email)

        fun actionSignInFragmentToStoreLocatorFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_signInFragment_to_storeLocatorFragment)

        fun actionGuestCheckoutFragmentToSocialFormDialog(social: SocialLogin): NavDirections =
                ActionGuestCheckoutFragmentToSocialFormDialog(social)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
                NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * The defaulted disableCancel comes before the required error, so to keep the default a
         * caller must pass error by name, e.g. actionShowError(error = e).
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
