/*
 * Builds NavDirections for the shopping list graph. The show-error action is defined here as a
 * private data class that packs its error and disableCancel flag into a Bundle under fixed keys.
 * The other actions are delegated to NavShoppingListDirections.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.R
import java.io.Serializable

class ShoppingFragmentDirections private constructor() {
    private data class ActionShowError(
        val error: Error, val disableCancel: Boolean = false
    ) : NavDirections {
        override fun getActionId() = R.id.action_showError

        @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
                result.putParcelable("error", this.error as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
                result.putSerializable("error", this.error as Serializable)
            } else {
                throw UnsupportedOperationException(Error::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // These key names must match the destination's argument names for it to read the
            // values.
            result.putBoolean("disableCancel", this.disableCancel)
            return result
        }
        }

    companion object {
        fun actionShowError(error: Error, disableCancel: Boolean = false): NavDirections =
            ActionShowError(error, disableCancel)

        fun actionSearchSuggestions(): NavDirections =
            com.ralvilix.digital.mns.NavShoppingListDirections.actionSearchSuggestions()

        fun actionAreaSelection(): NavDirections =
            com.ralvilix.digital.mns.NavShoppingListDirections.actionAreaSelection()

        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
            com.ralvilix.digital.mns.NavShoppingListDirections.actionPdpToQuantitySelector(
                stockCount
            )
    }
}
