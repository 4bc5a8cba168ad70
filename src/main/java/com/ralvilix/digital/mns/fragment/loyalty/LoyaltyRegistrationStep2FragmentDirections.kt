/*
 * Builds the navigation actions that leave the second loyalty registration step: a plain action to
 * the account screen with no arguments, an error action that packs its Error into a Bundle under
 * "error", and a list-dialog action handed on unchanged to NavLoyaltyDirections.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.NavLoyaltyDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

/**
 * With the constructor private, the companion functions are the only way to obtain these actions.
 */
class LoyaltyRegistrationStep2FragmentDirections private constructor() {
    private data class ActionShowError(val error: Error) : NavDirections {
        override fun getActionId(): Int = R.id.action_showError

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check runs on Error's class at runtime. Parcelable wins if both apply,
            // Serializable is the fallback, and a type implementing neither makes getArguments
            // throw instead of returning a Bundle.
            if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
                result.putParcelable("error", this.error as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
                result.putSerializable("error", this.error as Serializable)
            } else {
                throw UnsupportedOperationException(Error::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun loyaltyRegistrationStep2ToMyAccount(): NavDirections =
                ActionOnlyNavDirections(R.id.loyalty_registration_step_2_to_my_account)

        fun actionShowError(error: Error): NavDirections = ActionShowError(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
                NavLoyaltyDirections.actionListDialog(listDialogModel)
    }
}
