/*
 * Diffs orders by order number for identity and full equality for contents, so a changed order
 * rebinds its row.
 */
package com.ralvilix.core.presentation.order.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.order.model.Order

class OrderDiffCallback : DiffUtil.ItemCallback<Order>() {
    override fun areItemsTheSame(oldItem: Order, newItem: Order): Boolean = oldItem.orderNo == newItem.orderNo

    override fun areContentsTheSame(oldItem: Order, newItem: Order): Boolean = oldItem == newItem
}
