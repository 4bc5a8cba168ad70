/*
 * Exposes the area dialog's two navigation actions, the list picker and the area-not-delivered
 * screen, by forwarding to NavAreaSelectionDirections; the class cannot be instantiated.
 */
package com.ralvilix.mns.fragment.common

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavAreaSelectionDirections

class AreaSelectionDialogDirections private constructor() {
  companion object {
    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAreaSelectionDirections.actionListDialog(listDialogModel)

    fun actionAreaNotDelivered(): NavDirections = NavAreaSelectionDirections.actionAreaNotDelivered()
  }
}
