/*
 * Shows the title and subtitle of a Success in a full-screen dialog with a transparent background
 * and no dimming. A touch that reaches the dialog closes it, and every dismissal runs
 * dismissCallback through the dismiss listener.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.digital.core.R

class SuccessDialog(context: Context,
                    success: Success,
                    dismissCallback: () -> Unit) : Dialog(context, R.style.full_screen_dialog) {

    init {
        // Android requires this before setContentView and throws if it comes after.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_success)

        findViewById<TextView>(R.id.title).text = success.title
        findViewById<TextView>(R.id.subtitle).text = success.subtitle

        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setFormat(PixelFormat.TRANSLUCENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Turns off the dim layer so the screen behind stays fully visible.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        setOnDismissListener { dismissCallback.invoke() }
    }

    /**
     * Called for touches that no child view consumed; returning true marks the event as handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dismiss()
        return true
    }
}
