package com.ralvilix.mns.fragment

internal fun MainFragment.refreshWishlist() {
    // Always a silent fetch, so each call asks for a new wishlist load without the progress state.
    wishlistViewModel.getWishlist(silentlyFetch = true)
}
