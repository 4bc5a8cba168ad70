package com.ralvilix.mns.fragment

import com.ralvilix.digital.mns.R

internal suspend fun MainFragment.observeWishlistBadge() {
    // Suspends while the flow runs; each emitted count redraws the wishlist badge.
    menuItemBadgeManager.wishlistItemCount.collect { count ->
        addBnvItemBadge(R.id.nav_wishlist, count)
    }
}
