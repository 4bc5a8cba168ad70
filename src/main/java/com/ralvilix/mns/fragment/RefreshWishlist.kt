package com.ralvilix.mns.fragment

internal fun MainFragment.refreshWishlist() {
    // Always passes forceUpdate, so each call asks for a new wishlist load.
    wishlistViewModel.getWishlist(forceUpdate = true)
}
