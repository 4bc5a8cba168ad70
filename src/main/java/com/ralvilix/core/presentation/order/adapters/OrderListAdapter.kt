/*
 * Binds paged orders from a PagingDataAdapter into rows showing the order number, date, total,
 * item count and a coloured status badge, and passes a tapped order to the ItemClickListener.
 * OrderDiffCallback compares items between pages.
 */
package com.ralvilix.core.presentation.order.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import kotlinx.android.synthetic.main.list_item_order.view.*
import java.util.Locale

class OrderListAdapter(private val itemClickListener: ItemClickListener<Order>) :
    PagingDataAdapter<Order, ViewHolder>(OrderDiffCallback()) {
    /**
     * This layout is read in onCreateViewHolder, so changing it only affects rows created
     * afterwards. Any replacement layout must still contain the views bound below.
     */
    var itemLayout = R.layout.list_item_order
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows whose item is still null, such as placeholders not yet loaded, are left unbound.
        val order = getItem(position) ?: return
        holder.itemView.orderNo.text = order.orderNo
        holder.itemView.orderDate.value = DateUtils.getDateFormatted(order.orderDate)
        holder.itemView.orderTotal.value = Formatter(holder.itemView.context).getTotalPrice(order.orderTotal)
        holder.itemView.itemCount.value = order.productList.size.toString()

        holder.itemView.orderStatus.text = order.orderStatus
        // Status matching lowercases with Locale.ROOT, so it ignores case; any other status, such
        // as Processing, gets the in-progress background.
        holder.itemView.orderStatus.background = ContextCompat.getDrawable(
            holder.itemView.orderStatus.context,
            when (order.orderStatus.lowercase(Locale.ROOT)) {
                "completed" -> R.drawable.status_complete_bg
                "cancelled" -> R.drawable.status_cancelled_bg
                else -> R.drawable.status_progress_bg
            }
        )
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(order)
        }
    }

}
