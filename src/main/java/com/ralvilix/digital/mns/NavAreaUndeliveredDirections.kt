/*
 * Wraps a ListDialogModel into a NavDirections object that a NavController can follow to the list
 * dialog action. The private data class and constructor leave the companion factory as the only
 * way to obtain it, and the model only becomes a Bundle when getArguments is called.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class NavAreaUndeliveredDirections private constructor() {
  private data class ActionListDialog(
    public val listDialogModel: ListDialogModel
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_listDialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is on the declared class, not the instance. Parcelable wins if the model
      // implements both interfaces. If it implements neither, the exception comes from
      // getArguments at navigation time, not from the factory.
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

  public companion object {
    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)
  }
}
