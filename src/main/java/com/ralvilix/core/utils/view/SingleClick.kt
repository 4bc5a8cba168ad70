package com.ralvilix.core.utils.view

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores further clicks within [interval] ms of the last handled one, so
 * a quick double tap runs [singleClick] once.
 */
abstract class SingleClick(private val interval: Long = DEFAULT_INTERVAL) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun singleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) return
        lastClickTime = now
        singleClick(v)
    }

    private companion object {
        const val DEFAULT_INTERVAL = 1000L
    }
}
