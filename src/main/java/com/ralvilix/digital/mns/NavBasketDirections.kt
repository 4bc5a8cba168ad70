/*
 * Supplies NavDirections for three actions: a quantity selector, search suggestions, and an error
 * display. Two actions carry a value in their Bundle through private data classes. The
 * search-suggestions action carries only its action id.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import java.io.Serializable

class NavBasketDirections private constructor() {
  private data class ActionPdpToQuantitySelector(
    public val stockCount: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_pdp_to_quantity_selector

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The count is stored as a primitive int with no range check, so zero or negative values
      // reach the destination unchanged.
      result.putInt("stockCount", this.stockCount)
      return result
    }
  }

  private data class ActionShowError(
    public val error: Error
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_showError

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Error here is the imported presentation model. It is put as Parcelable if it implements
      // that interface, otherwise as Serializable, and it throws if it is neither.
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

  public companion object {
    public fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        ActionPdpToQuantitySelector(stockCount)

    /**
     * ActionOnlyNavDirections supplies an empty argument Bundle, so the destination receives no
     * values.
     */
    public fun actionSearchSuggestions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_search_suggestions)

    public fun actionShowError(error: Error): NavDirections = ActionShowError(error)
  }
}
