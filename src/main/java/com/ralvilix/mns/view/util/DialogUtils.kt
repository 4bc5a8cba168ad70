/*
 * Builds and shows AlertDialogs and forwards button presses to an AlertDialogListener.
 * twoButtonDialog wires up both buttons and, once the dialog is shown, stops them from rendering
 * their text in all caps. showInfoDialog offers a single button and uses a no-op listener by
 * default.
 */
package com.ralvilix.mns.view.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvilix.digital.mns.R

object DialogUtils {

    fun twoButtonDialog(
        context: Context,
        title: String = "",
        message: String,
        alertDialogListener: AlertDialogListener,
        positiveButtonText: String = context.getString(R.string.ok),
        negativeButtonText: String = context.getString(R.string.dialog_cancel),
        cancelable: Boolean
    ) {
        val twoButtonDialogWithContent =
            AlertDialog.Builder(context)
                .setTitle(title.trim())
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveButtonText) { _, _ ->
                    alertDialogListener.onPositive()
                }
                .setNegativeButton(negativeButtonText) { _, _ ->
                    alertDialogListener.onNegative()
                }
                .create()
        twoButtonDialogWithContent.show()
        // The buttons are fetched after show() because AlertDialog sets them up only when shown,
        // and getButton can return null before that.
        twoButtonDialogWithContent.getButton(AlertDialog.BUTTON_POSITIVE)
            .isAllCaps = false
        twoButtonDialogWithContent.getButton(AlertDialog.BUTTON_NEGATIVE)
            .isAllCaps = false
    }

    fun showInfoDialog(
        context: Context,
        title: String = "",
        message: String,
        cancelable: Boolean = true,
        alertDialogListener: AlertDialogListener = object : AlertDialogListener {
            // This default does nothing, and onNegative is never invoked here because no negative
            // button is set.
            override fun onPositive() {}
            override fun onNegative() {}
        },
        @StringRes buttonName: Int = R.string.ok,
    ) {
        val alertDialog = AlertDialog.Builder(context)
        // The title is trimmed, so a title made only of whitespace shows as empty.
        alertDialog.setTitle(title.trim())
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(buttonName) { _, _ ->
                alertDialogListener.onPositive()
            }.show()
    }


}
