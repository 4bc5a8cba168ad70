/*
 * Turns a slot generator callback into the fragment's handleVisibleSlot call.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.mns.component.home.SlotsGenerator

internal class VisibleSlotHandler(private val fragment: FeedFragment) : Function1<SlotsGenerator, Unit> {
    override fun invoke(slotsGenerator: SlotsGenerator) {
        fragment.handleVisibleSlot(slotsGenerator)
    }
}
