/*
 * A full-screen progress dialog whose window is transparent, translucent and not dimmed, so the
 * screen behind stays visible around the layout.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager

import com.ralvilix.digital.core.R

class ProgressDialog(context: Context) : Dialog(context, R.style.full_screen_dialog) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_progress)
        val window = this.window
        // Window settings are applied only when the dialog has a window. The fully transparent
        // background leaves only the layout drawn.
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setFormat(PixelFormat.TRANSLUCENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
