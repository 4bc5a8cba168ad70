/*
 * Wraps one slot's view under a title row. build places the SlotView, title and background once,
 * and generateSlot later passes the slot data and callbacks to that SlotView. build must run
 * first, because generateSlot reads the SlotView that build stores.
 */
package com.ralvilix.core.presentation.home.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView

class SlotContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.slot_container, this)
        orientation = VERTICAL
    }

    private lateinit var _slotView: SlotView

    fun build(slotView: SlotView, title: String, bgColor: Int) {
        // The title row is shown only for a non-empty title; otherwise it keeps the visibility the
        // slot_container layout gives it.
        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvTitle).show()
        }
        // The SlotView must also be a View, or this cast throws ClassCastException.
        addView(slotView as View)
        setBackgroundColor(bgColor)
        _slotView = slotView
    }

    fun generateSlot(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        viewedItemCallbackFun: ((SlotView) -> Unit)? = null,
        slotVisibleItem: ((SlotType, Int) -> Unit)? = null
    ) {

        // Carousel banners hide the title even when build showed it, and featured categories
        // reveal the see-all link that SlotAdapter wires to its see-all callback.
        if(slot.slotType == SlotType.CAROUSAL_BANNER) {
            findViewById<TextView>(R.id.tvTitle).gone()
        }

        if(slot.slotType == SlotType.FEATURED_CATEGORIES) {
            findViewById<TextView>(R.id.tvSeeAll)?.show()
        }

        _slotView.bindData(slot, assetCallback, viewedItemCallbackFun, slotVisibleItem)
    }


}
