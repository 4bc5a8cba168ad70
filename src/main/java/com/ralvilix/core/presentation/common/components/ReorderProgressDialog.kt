/*
 * A full-screen transparent dialog that shows a Success title and subtitle and can switch to a
 * success state that reports a bag count. Unlike the loyalty dialog it stays cancelable, and a
 * touch not consumed by its views closes it.
 */
package com.ralvilix.core.presentation.common.components

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.digital.core.R

class ReorderProgressDialog(context: Context, success: Success) :
    Dialog(context, R.style.full_screen_dialog) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.reorder_dialog_success)
        findViewById<TextView>(R.id.title).text = success.title
        findViewById<TextView>(R.id.subtitle).text = success.subtitle
        val window = this.window
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setFormat(PixelFormat.TRANSLUCENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    @SuppressLint("DefaultLocale")
    fun changeTitleAndIcon(count: Int) {
        // Counts of zero or less leave the dialog unchanged. For a count of 3, the plural string
        // is picked for quantity 3 with 3 as its format argument, and then the success icon and
        // icon2 are shown.
        if (count > 0) {
            findViewById<TextView>(R.id.title).text =
                String.format(context.resources.getQuantityString(R.plurals.bag, count, count))
            findViewById<ImageView>(R.id.icon).setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.reorder_success
                )
            )
            findViewById<ImageView>(R.id.icon2).visibility = View.VISIBLE
        }
    }

    /**
     * Dialog calls this only for touches that no view in the window handled. The dialog is
     * dismissed on the first such event and false is returned.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dismiss()
        return false
    }
}
