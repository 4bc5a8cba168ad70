/*
 * Supplies the one argument-carrying direction for the address selection screens. actionListDialog
 * wraps a ListDialogModel in an object that reports R.id.action_listDialog and, when its arguments
 * are requested, puts the model into a new Bundle under "listDialogModel".
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

@Suppress("RemoveRedundantQualifierName", "unused")
class NavAddressSelectionDirections private constructor() {
  private data class ActionListDialog(
    val listDialogModel: ListDialogModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_listDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The model is stored as Parcelable if ListDialogModel implements it, otherwise as
        // Serializable. If it implements neither, UnsupportedOperationException is thrown when the
        // arguments are read.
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
  }
}
