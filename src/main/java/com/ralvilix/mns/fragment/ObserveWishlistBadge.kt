package com.ralvilix.mns.fragment

import com.ralvilix.core.WISHLIST_BADGE_COUNT
import com.ralvilix.core.presentation.setPrefValue
import com.ralvilix.digital.mns.R

internal suspend fun MainFragment.observeWishlistBadge() {
    // Suspends while the flow runs; each emitted count redraws the wishlist badge.
    menuItemBadgeManager.wishlistItemCount.collect { count ->
        // Kept as the count the badge starts from on the next launch.
        setPrefValue(requireContext(), WISHLIST_BADGE_COUNT, count)
        addBnvItemBadge(R.id.nav_wishlist, count)
    }
}
