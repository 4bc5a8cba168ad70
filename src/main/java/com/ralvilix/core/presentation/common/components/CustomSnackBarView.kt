/*
 * A snackbar content view: setLayout inflates a layout into this ConstraintLayout and may pick one
 * child to animate and make clickable. setMessage writes into that layout's tvMessage, and
 * animateContentIn pops the chosen child in from zero scale. setLayout must run first, since view
 * is lateinit. findSuitableParent picks the ViewGroup a snackbar can be attached to.
 */
package com.ralvilix.core.presentation.common.components

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvilix.digital.core.R
import com.google.android.material.snackbar.ContentViewCallback
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

@SuppressLint("ViewConstructor")
class CustomSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    /**
     * Stays null when no id was given or no child matches it, and then clicks and the entry
     * animation are skipped.
     */
    private var _viewToAnimate: View? = null

    private lateinit var view: View

    fun setLayout(layout: Int, viewIdToAnimate: Int?) {
        // inflate attaches the layout to this view and returns this view, so later lookups search
        // the whole inflated tree.
        view = inflate(context, layout, this)

        _viewToAnimate = viewIdToAnimate?.let { view.findViewById<View>(it) }

        // The child's overshoot scale can draw into the padding, while the outline clip bounds
        // what is drawn.
        clipToPadding = false
        clipToOutline = true
    }

    fun setMessage(message: String) {
        view.findViewById<TextView>(R.id.tvMessage).text = message
    }

    fun setOnClick(clickListener: View.OnClickListener?) {
        // A null listener leaves any earlier listener in place.
        clickListener?.let {
            _viewToAnimate?.setOnClickListener {
                clickListener.onClick(it)
            }
        }
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        // Always runs for 500 ms, starting at once, whatever delay and duration the snackbar
        // passes in.
        _viewToAnimate?.let { target ->
            val scaleX: ObjectAnimator = ObjectAnimator
                .ofFloat(target, SCALE_X, 0.0f, 1.0f)
            val scaleY: ObjectAnimator = ObjectAnimator
                .ofFloat(target, SCALE_Y, 0.0f, 1.0f)

            AnimatorSet().apply {
                // The overshoot takes the scale briefly past 1.0 before it settles, giving a pop.
                interpolator = OvershootInterpolator()
                this.duration = 500
                playTogether(scaleX, scaleY)
                start()
            }
        }
    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }

}

// Walks up the hierarchy: a CoordinatorLayout or the content frame wins, otherwise the outermost FrameLayout seen.
fun View?.findSuitableParent(): ViewGroup? {
    // Each FrameLayout met going up overwrites this, so the outermost one is returned when nothing
    // else matches.
    var fallback: ViewGroup? = null
    var currentRef = this
    do {
        when (currentRef) {
            is CoordinatorLayout -> return currentRef
            is FrameLayout -> currentRef.run {
                // The activity's content frame ends the search at once.
                id.takeIf { it == android.R.id.content }?.let { return this }
                fallback = this
            }
        }
        // The walk stops when the parent is not a View, as at the window root; a null receiver
        // returns null after one pass.
        currentRef = currentRef?.parent as? View
    } while (currentRef != null)
    return fallback
}
