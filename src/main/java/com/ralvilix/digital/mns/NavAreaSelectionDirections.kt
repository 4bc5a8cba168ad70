/*
 * Provides the directions for the area selection screens. actionListDialog passes a
 * ListDialogModel under the key "listDialogModel", and actionAreaNotDelivered passes only an
 * action id.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

@Suppress("RemoveRedundantQualifierName", "unused")
class NavAreaSelectionDirections private constructor() {
  private data class ActionListDialog(
    val listDialogModel: ListDialogModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_listDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is on the declared ListDialogModel class, so every call takes the same branch.
        // If it is neither Parcelable nor Serializable, the exception comes from getArguments, not
        // from the factory.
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

  companion object {
    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    /**
     * Wraps only R.id.action_AreaNotDelivered, so the destination receives no values from this
     * direction.
     */
    fun actionAreaNotDelivered(): NavDirections =
        ActionOnlyNavDirections(R.id.action_AreaNotDelivered)
  }
}
