package com.ralvilix.mns.fragment

import com.ralvilix.core.BASKET_BADGE_COUNT
import com.ralvilix.core.presentation.setPrefValue
import com.ralvilix.digital.mns.R

internal suspend fun MainFragment.observeBasketBadge() {
    // Suspends while the flow runs; each emitted count redraws the bag badge.
    menuItemBadgeManager.basketItemCount.collect { count ->
        // Kept as the count the badge starts from on the next launch.
        setPrefValue(requireContext(), BASKET_BADGE_COUNT, count)
        addBnvItemBadge(
            R.id.nav_bag,
            count
        )
    }
}
