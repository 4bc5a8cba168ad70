/*
 * A full-screen, transparent, non-dimmed dialog that first shows the title and subtitle of a
 * Success and cannot be dismissed by back or outside taps. changeTitleAndIcon switches it to a
 * completion state and starts a two-second timer that reports back and then closes the dialog. The
 * timer is cancelled when the window detaches.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.digital.core.R

class LoyaltyOTPValidationProgressDialog(
    context: Context,
    success: Success,
) :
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
        setCancelable(false)
    }

    /**
     * Kept so that a repeated changeTitleAndIcon call, or detachment from the window, can cancel a
     * pending timer.
     */
    private var timer: CountDownTimer? = null

    fun changeTitleAndIcon(
        callback: (Boolean) -> Unit,
    ): Unit {
        findViewById<TextView>(R.id.title).text =
            context.getString(R.string.registartion_complete)
        findViewById<TextView>(R.id.subtitle).text =
            context.getString(R.string.loyalty_registartion_success_subtitle)
        findViewById<ImageView>(R.id.icon).setImageDrawable(
            context.resources.getDrawable(
                R.drawable.reorder_success
            )
        )
        findViewById<ImageView>(R.id.icon2).visibility = View.VISIBLE

        // Cancelling first means only the latest call's callback fires, two seconds after that
        // call.
        timer?.cancel()
        // Runs 2000 ms in total with 1000 ms ticks. onTick does nothing, so only onFinish matters:
        // it passes true to callback and then dismisses the dialog.
        timer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) { }
            override fun onFinish() {
                callback.invoke(true)
                dismiss()
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}
