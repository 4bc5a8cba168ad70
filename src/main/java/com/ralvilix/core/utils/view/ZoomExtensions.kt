package com.ralvilix.core.utils.view

import android.view.GestureDetector
import android.view.MotionEvent
import com.ortiz.touchview.TouchImageView

/**
 * Pinch and double tap zoom stay with the image view; a single tap that is not part of a double
 * tap calls [dismissCallback].
 */
fun TouchImageView.handleZooming(dismissCallback: () -> Unit) {
    val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            dismissCallback()
            return true
        }
    })
    setOnTouchListener { _, event ->
        detector.onTouchEvent(event)
        false
    }
}
