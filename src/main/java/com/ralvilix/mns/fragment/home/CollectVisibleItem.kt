/*
 * Logs, then passes the slot view's current visible item to the home view model's visible-item
 * handler.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.mns.component.home.SlotView
import com.orhanobut.logger.Logger

internal suspend fun FeedFragment.collectVisibleItem(slotView: SlotView) {
    Logger.d("viewed position RECEIVED  handleVisibleItem invoked")
    homeViewModel.hanldeVisibleItems(
        slotView.visibleItem
    )
}
