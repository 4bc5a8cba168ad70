package com.ralvilix.core.presentation.common.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

// Walks up the hierarchy: a CoordinatorLayout or the content frame wins, otherwise the outermost FrameLayout seen.
fun View?.findSuitableParent(): ViewGroup? {
    var fallback: ViewGroup? = null
    var currentRef = this
    do {
        when (currentRef) {
            is CoordinatorLayout -> return currentRef
            is FrameLayout -> currentRef.run {
                id.takeIf { it == android.R.id.content }?.let { return currentRef }
                // Overwritten on every FrameLayout, so the one nearest the root is kept.
                currentRef?.let { fallback = it }
            }
        }
        // The root's parent is not a View, so the cast gives null and the loop ends.
        currentRef = currentRef?.parent as? View
    } while (currentRef != null)
    return fallback
}
