package com.ralvilix.mns.fragment

import com.ralvilix.digital.mns.R

internal suspend fun MainFragment.observeBasketBadge() {
    // Suspends while the flow runs; each emitted count redraws the bag badge.
    menuItemBadgeManager.basketItemCount.collect { count ->
        addBnvItemBadge(
            R.id.nav_bag,
            count
        )
    }
}
