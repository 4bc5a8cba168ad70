/*
 * Sends a wishlist to the slot generator in the fragment's view.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotsGenerator

internal fun FeedFragment.submitWishlistToSlots(wishlist: Wishlist) {
    // This throws if the fragment has no view yet or no longer has one.
    view!!.findViewById<SlotsGenerator>(R.id.slotGenerator).submitWishlist(wishlist)
}
