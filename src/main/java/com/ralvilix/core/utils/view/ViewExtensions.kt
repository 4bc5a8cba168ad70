package com.ralvilix.core.utils.view

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun show(vararg views: View) {
    views.forEach { it.show() }
}

fun gone(vararg views: View) {
    views.forEach { it.gone() }
}

/**
 * Shows the view when [show] is true, otherwise removes it from the layout.
 */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * Share of the view's width that is on screen, from 0 to 100.
 */
val View.visibleWidthPercentage: Double
    get() {
        val rect = Rect()
        if (width == 0 || !getLocalVisibleRect(rect)) return 0.0
        return rect.width() * 100.0 / width
    }

/**
 * Share of the view's height that is on screen, from 0 to 100.
 */
val View.visibleHeightPercentage: Double
    get() {
        val rect = Rect()
        if (height == 0 || !getLocalVisibleRect(rect)) return 0.0
        return rect.height() * 100.0 / height
    }

/**
 * Emits whether the whole view is on screen, now and after each layout or scroll change; equal
 * values in a row are emitted once.
 */
fun View.isViewCompletelyVisible(): Flow<Boolean> = callbackFlow {
    val check = {
        val rect = Rect()
        trySend(
            isShown && width > 0 && height > 0 && getLocalVisibleRect(rect) &&
                    rect.width() == width && rect.height() == height
        )
        Unit
    }
    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }
    val scrollListener = ViewTreeObserver.OnScrollChangedListener { check() }
    viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    viewTreeObserver.addOnScrollChangedListener(scrollListener)
    check()
    awaitClose {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }
}.distinctUntilChanged()

fun View.animateTranslationY(translationY: Float, duration: Long = 300L) {
    animate().translationY(translationY).setDuration(duration).start()
}
