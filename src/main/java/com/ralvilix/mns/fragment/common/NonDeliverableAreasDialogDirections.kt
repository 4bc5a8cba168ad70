/*
 * Exposes the list-dialog navigation action under this dialog's name, passing the model straight
 * through.
 */
package com.ralvilix.mns.fragment.common

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavAreaUndeliveredDirections

class NonDeliverableAreasDialogDirections private constructor() {
  public companion object {
    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAreaUndeliveredDirections.actionListDialog(listDialogModel)
  }
}
