/*
 * Hands the generator's current visible slot to the home view model.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.mns.component.home.SlotsGenerator

internal suspend fun FeedFragment.collectVisibleSlot(slotsGenerator: SlotsGenerator) {
    homeViewModel.handleVisibleSlot(slotsGenerator.visibleSlot)
}
