/*
 * Draws the divider drawable over the list, below every visible child of a RecyclerView, inset by
 * the given margins and the parent's padding, and draws nothing while fewer than two children are
 * laid out.
 */
package com.ralvilix.core.presentation.account.components

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class CustomDividerItemDecorator(
    private val divider: Drawable?,
    private val marginLeft: Int = 0,
    private val marginTop: Int = 0,
    private val marginRight: Int = 0,
    private val marginBottom: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // A single row gets no divider, but once two or more are shown every child gets one,
        // including the last.
        if (childCount > 1) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // For example, child bottom 100, bottomMargin 4 and marginTop 2 give top 106;
                // intrinsicHeight 1 and marginBottom 3 give bottom 110, so marginBottom makes the
                // drawn bounds taller rather than adding a gap.
                val top = child.bottom + params.bottomMargin + marginTop
                val bottom = top + (divider?.intrinsicHeight ?: 0) + marginBottom
                // The left edge adds the parent's left padding. The right edge subtracts the
                // parent's right padding.
                divider?.setBounds(parent.paddingLeft + marginLeft, top, parent.width - parent.paddingRight - marginRight, bottom)
                divider?.draw(canvas)
            }
        }
    }
}
