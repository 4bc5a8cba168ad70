package com.ralvilix.mns.utilities

import com.ralvilix.mns.component.home.SlotType

/**
 * What the home feed remembers while the user is away from it: the product tab and the product
 * last seen in it, and the last visible item of each slot type.
 */
class FeedStateConfig(var lastTabPosition: Int, var lastVisibleProductPosition: Int) {
    val slotsPositions: MutableMap<SlotType, Int> = mutableMapOf()
}
