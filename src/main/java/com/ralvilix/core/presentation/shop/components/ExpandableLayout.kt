/*
 * Height is scaled by the expansion fraction on each measure pass. setExpanded moves expansion
 * either straight to its target or through a ValueAnimator, and setExpansion turns each value into
 * a state, a visibility, a relayout and a listener call. Only one animator is kept: starting
 * another cancels the last, which then skips its end step.
 */
package com.ralvilix.core.presentation.shop.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * A frame whose height opens from nothing to its content's height and back, animated or at once.
 * It starts collapsed. The listener hears every step with the expansion fraction (0 collapsed,
 * 1 expanded) and the state.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: ExpansionLayoutState)
    }

    /**
     * Read when an animation starts, so a change affects only later animations.
     */
    var duration: Long = DEFAULT_DURATION

    var state: ExpansionLayoutState = ExpansionLayoutState.COLLAPSED
        private set

    /**
     * Fraction from 0 to 1 applied to the measured height in onMeasure.
     */
    private var expansion = 0f
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    /**
     * A running expansion counts as expanded, so toggle mid-animation reverses it.
     */
    val isExpanded: Boolean
        get() = state == ExpansionLayoutState.EXPANDING || state == ExpansionLayoutState.EXPANDED

    init {
        // Matches the initial COLLAPSED state and expansion 0.
        visibility = GONE
    }

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun toggle(animate: Boolean = true) = setExpanded(!isExpanded, animate)

    fun expand(animate: Boolean = true) = setExpanded(true, animate)

    fun collapse(animate: Boolean = true) = setExpanded(false, animate)

    fun setExpanded(expand: Boolean, animate: Boolean = true) {
        // Already expanded or expanding (or the collapsed counterpart): nothing to do.
        if (expand == isExpanded) return
        // Cancelled first so two animators never drive expansion at once.
        animator?.cancel()
        animator = null
        if (!animate) {
            setExpansion(target(expand), expand)
            return
        }
        // Starts from the current fraction, so a reversal continues smoothly, e.g. at 0.4 a
        // collapse animates from 0.4 down to 0.
        animator = ValueAnimator.ofFloat(expansion, target(expand)).apply {
            duration = this@ExpandableLayout.duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { setExpansion(it.animatedValue as Float, expand) }
            addListener(object : AnimatorListenerAdapter() {
                // onAnimationEnd also fires after a cancel; this flag keeps a cancelled run from
                // snapping to its target and from clearing the newer animator.
                private var canceled = false

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (canceled) return
                    animator = null
                    setExpansion(target(expand), expand)
                }
            })
            start()
        }
    }

    private fun target(expand: Boolean) = if (expand) 1f else 0f

    private fun setExpansion(fraction: Float, expanding: Boolean) {
        expansion = fraction
        state = when {
            // Direction decides the state: a fraction of 1 while collapsing is COLLAPSING, not
            // EXPANDED.
            fraction == 0f && !expanding -> ExpansionLayoutState.COLLAPSED
            fraction == 1f && expanding -> ExpansionLayoutState.EXPANDED
            expanding -> ExpansionLayoutState.EXPANDING
            else -> ExpansionLayoutState.COLLAPSING
        }
        // GONE only when fully collapsed, so the frame stays visible through either animation.
        visibility = if (state == ExpansionLayoutState.COLLAPSED) GONE else VISIBLE
        requestLayout()
        listener?.onExpansionUpdate(fraction, state)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are measured at full size and only this frame's height is scaled, e.g. 200px at
        // 0.25 gives 50px.
        setMeasuredDimension(measuredWidth, (measuredHeight * expansion).roundToInt())
    }

    private companion object {
        const val DEFAULT_DURATION = 300L
    }
}
