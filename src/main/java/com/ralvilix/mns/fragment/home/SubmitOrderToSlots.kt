/*
 * Sends an order to the slot generator in the fragment's view.
 */
package com.ralvilix.mns.fragment.home

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotsGenerator

internal fun FeedFragment.submitOrderToSlots(order: Order) {
    // This throws if the fragment has no view yet or no longer has one.
    view!!.findViewById<SlotsGenerator>(R.id.slotGenerator).submitOrder(order)
}
