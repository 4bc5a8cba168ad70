/*
 * Builds NavDirections objects for the navigation actions reachable from the PDP child graph: each
 * companion factory returns either an ActionOnlyNavDirections for actions without arguments or a
 * private data class that pairs an action id with its arguments. A NavController reads getActionId
 * and getArguments from the returned object. Each getArguments call builds a fresh Bundle, and its
 * keys must match the argument names the destination reads.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class NavPdpChildDirections private constructor() {
  companion object {
    public fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        ActionPdpToQuantitySelector(stockCount)

    public fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    /**
     * Actions with no arguments need no data class; ActionOnlyNavDirections carries just the id
     * and yields an empty Bundle.
     */
    public fun actionSearchSuggestions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_search_suggestions)

    public fun actionAreaSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_AreaSelection)

    public fun actionZoomingPopup(startPosition: Int, urls: Array<String>): NavDirections =
        ActionZoomingPopup(startPosition, urls)
  }

  private data class ActionPdpToQuantitySelector(
    public val stockCount: Int,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_pdp_to_quantity_selector

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }

  private data class ActionShowError(
    public val error: Error,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_showError

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check runs on the declared class Error, not on the runtime instance, so the branch
        // is fixed for the type; Parcelable wins if Error implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
          result.putParcelable("error", this.error as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
          result.putSerializable("error", this.error as Serializable)
        } else {
          // Reached only when Error implements neither interface; it throws when the arguments are
          // requested at navigation, not when actionShowError is called.
          throw UnsupportedOperationException(Error::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionListDialog(
    public val listDialogModel: ListDialogModel,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_listDialog

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Same type-level choice as for Error: Parcelable first, then Serializable, else the
        // exception below.
        if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
          result.putParcelable("listDialogModel", this.listDialogModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
          result.putSerializable("listDialogModel", this.listDialogModel as Serializable)
        } else {
          throw UnsupportedOperationException(ListDialogModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * As a data class holding an Array, equals and hashCode compare urls by reference, so two
   * instances whose arrays have equal contents are still unequal.
   */
  private data class ActionZoomingPopup(
    public val startPosition: Int,
    public val urls: Array<String>,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_Zooming_Popup

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // startPosition is not checked against urls.size here; for example, startPosition 3 with
        // two urls is passed on as given.
        result.putInt("startPosition", this.startPosition)
        result.putStringArray("urls", this.urls)
        return result
      }
  }
}
