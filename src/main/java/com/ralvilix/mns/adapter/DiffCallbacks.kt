/*
 * Holds DiffUtil callbacks for list adapters. Only OrderDiffCallback matches rows on an id; the
 * others treat two items as the same row only when they are fully equal.
 */
package com.ralvilix.mns.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.account.loyalty.model.LoyaltyPointsDetails
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.Order

class CashBackExpiryCallback : DiffUtil.ItemCallback<LoyaltyPointsDetails>() {
    /**
     * Because identity here is full equality, an item whose fields change is diffed as a removal
     * plus an insertion, not as an update of its row.
     */
    override fun areItemsTheSame(oldItem: LoyaltyPointsDetails, newItem: LoyaltyPointsDetails): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: LoyaltyPointsDetails, newItem: LoyaltyPointsDetails): Boolean = oldItem == newItem
}

class OrderDiffCallback : DiffUtil.ItemCallback<Order>() {
    /**
     * The same orderNo means the same row; if any other field differs, areContentsTheSame is false
     * and that row is rebound in place.
     */
    override fun areItemsTheSame(oldItem: Order, newItem: Order): Boolean = oldItem.orderNo == newItem.orderNo

    override fun areContentsTheSame(oldItem: Order, newItem: Order): Boolean = oldItem == newItem
}

class ResearchDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}

class TimeSlotDiffCallback : DiffUtil.ItemCallback<TimeSlot>() {
    override fun areItemsTheSame(oldItem: TimeSlot, newItem: TimeSlot): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: TimeSlot, newItem: TimeSlot): Boolean = oldItem == newItem
}
