package com.ralvilix.mns.component.basket

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.ralvilix.digital.mns.R

class ContentSlotHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as root attaches the layout to this view, so the returned view is this
     * view itself and lookups search its children.
     */
    private val contentSlotHeaderView = layoutInflater.inflate(R.layout.layout_content_pager, this)

    fun bindData(list: List<String>) {
        val contentPager = contentSlotHeaderView.findViewById<ViewPager>(R.id.viewPager)
        contentPager.adapter = ContentSlotPagerAdapter(context, list)
        // Starts a timer that moves to the next page every three seconds by default. Each call to
        // bindData replaces the one it started before.
        setCarousel(context, contentSlotHeaderView.findViewById<ViewPager>(R.id.viewPager), list.count())
    }

}
