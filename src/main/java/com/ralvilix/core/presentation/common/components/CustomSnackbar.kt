/*
 * Builds a bottom bar whose content is a CustomSnackBarView inflated from a fixed layout, then
 * filled with a caller-chosen inner layout, a message and a click listener. make finds a parent
 * from the given view, inflates and configures the content, then wraps it with the duration and
 * slide animation. The init block removes the bar's padding and clips it to its outline.
 */
package com.ralvilix.core.presentation.common.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvilix.digital.core.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.orhanobut.logger.Logger

class CustomSnackbar(
    parent: ViewGroup,
    content: CustomSnackBarView
) : BaseTransientBottomBar<CustomSnackbar>(parent, content, content) {
    init {
        getView().apply {
            setPadding(0, 0, 0, 0)
            clipToOutline = true
        }
    }

    companion object {
        fun make(
            parentView: View,
            message: String,
            duration: Int,
            snackbarLayout: Int,
            idToAnimate: Int? = null,
            clickListener: View.OnClickListener? = null
        ): CustomSnackbar? {
            // A view with no suitable parent throws here, outside the try, so the caller gets the
            // exception rather than null.
            val suitableParent = parentView.findSuitableParent()
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")

            return try {
                val content = LayoutInflater.from(parentView.context).inflate(
                    R.layout.layout_custom_snackbar,
                    suitableParent,
                    false
                ) as CustomSnackBarView
                content.setLayout(snackbarLayout, idToAnimate)
                content.setMessage(message)
                content.setOnClick(clickListener)
                // The bar is only configured and returned; it does not appear until the caller
                // calls show on it.
                CustomSnackbar(suitableParent, content).setDuration(duration)
                    .setAnimationMode(ANIMATION_MODE_SLIDE)

            } catch (e: Exception) {
                // Any failure while inflating or configuring, such as the inflated root not being
                // a CustomSnackBarView, is only logged and make returns null.
                Logger.d(e.message)
                null
            }
        }
    }
}
