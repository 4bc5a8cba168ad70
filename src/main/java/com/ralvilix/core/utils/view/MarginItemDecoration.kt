/*
 * Adds spacing before every item except the first along each axis, reading the pixel size from the
 * dimension resource on each call.
 */
package com.ralvilix.core.utils.view

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.core.R

/**
 * Puts the margin given by [marginRes] between the items of a list or grid; the outer edges get
 * none.
 */
class MarginItemDecoration(@DimenRes private val marginRes: Int = R.dimen.margin_normal) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val margin = view.resources.getDimensionPixelSize(marginRes)
        // Grid is checked first because GridLayoutManager is also a LinearLayoutManager; any other
        // layout manager gets no offsets.
        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                // Counting each item as one span, in a 2-column grid position 0 gets no margin, 1
                // a left margin, 2 a top margin and 3 both.
                if (position % spanCount > 0) outRect.left = margin
                if (position >= spanCount) outRect.top = margin
            }
            is LinearLayoutManager -> if (position > 0) {
                if (layoutManager.orientation == RecyclerView.HORIZONTAL) outRect.left = margin
                else outRect.top = margin
            }
        }
    }
}
