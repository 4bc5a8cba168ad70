/*
 * Callbacks for the two buttons of DialogUtils dialogs.
 */
package com.ralvilix.mns.view.util

interface AlertDialogListener {
    fun onPositive()
    fun onNegative()
}
