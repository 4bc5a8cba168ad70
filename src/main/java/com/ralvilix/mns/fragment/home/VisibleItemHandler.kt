/*
 * Turns a slot view callback into the fragment's handleVisibleItem call.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.mns.component.home.SlotView

internal class VisibleItemHandler(private val fragment: FeedFragment) : Function1<SlotView, Unit> {
    override fun invoke(slotView: SlotView) {
        fragment.handleVisibleItem(slotView)
    }
}
