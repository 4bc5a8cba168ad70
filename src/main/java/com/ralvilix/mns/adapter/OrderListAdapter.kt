/*
 * Shows paged orders as list rows, one order per row, and reports taps back through the click
 * listener. Rows are inflated from whichever layout itemLayout names. Each bind either clears a
 * placeholder row or fills the delivery slot or status, order number, order date, total and item
 * count, then wires the tap. The layout must contain every view id the bind looks up.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R

class OrderListAdapter(private val itemClickListener: ItemClickListener<Order>) :
    PagingDataAdapter<Order, ViewHolder>(
        OrderDiffCallback()
    ) {
    /**
     * Read on every onCreateViewHolder call, and changing it triggers no notify, so a new value
     * only affects rows created afterwards; set it before the list is attached to give all rows
     * the same layout.
     */
    @LayoutRes
    var itemLayout: Int = R.layout.list_item_order

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Placeholders have no item yet, so the row is cleared until the real item arrives.
        val item = getItem(position) ?: run {
            listOf(R.id.tvDeliverySlot, R.id.orderNo, R.id.orderDateOn, R.id.orderTotals, R.id.itemCounts).forEach {
                holder.itemView.findViewById<TextView>(it).text = null
            }
            // Clearing the listener stops a recycled placeholder row from still reporting the
            // order it showed before.
            holder.itemView.setOnClickListener(null)
            return
        }
        // Built from the selected slot's month and day plus its start and end times through the
        // orderDeliverySlot string; with no slot it falls back to the plain status.
        val statusDate = item.selectedDeliverySlot?.let {
            val date = DateUtils.getDateFormatted(it.date, "MMM dd")
            String.format(
                holder.itemView.context.resources.getString(R.string.orderDeliverySlot), date, it.timeStart, it.timeEnd
            ) ?: item.orderStatus
        } ?: item.orderStatus
        // The status is written first, and the colour choice below replaces it only for statuses
        // other than completed or cancelled; for example "Completed" lowercases to completed,
        // keeps its text and turns green, while "Shipped" shows statusDate in black.
        holder.itemView.findViewById<TextView>(R.id.tvDeliverySlot).text = item.orderStatus
        holder.itemView.findViewById<TextView>(R.id.tvDeliverySlot).setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                when (item.orderStatus.lowercase()) {
                    "completed" -> R.color.green_success
                    "cancelled" -> R.color.red
                    else -> {
                        // Orders still in progress show their delivery slot instead of the status
                        holder.itemView.findViewById<TextView>(R.id.tvDeliverySlot).text = statusDate
                        R.color.black
                    }
                }
            )
        )

        // The label and the number get different fonts and are joined through the orderNoParam
        // pattern.
        val orderNoTitle = SpanWord(
            holder.itemView.context.resources.getString(R.string.orderNo),
            font = R.font.primary
        )

        val orderNo = SpanWord(
            item.orderNo,
            font = R.font.primary_semi_bold
        )

        holder.itemView.findViewById<TextView>(R.id.orderNo).text = Formatter.buildMultipleSpannedString(
            holder.itemView.context,
            holder.itemView.context.resources.getString(R.string.orderNoParam),
            orderNoTitle,
            orderNo
        )
        holder.itemView.findViewById<TextView>(R.id.orderDateOn).text = String.format(
            holder.itemView.context.resources.getString(R.string.orderDateOn),
            DateUtils.getDateFormatted(item.orderDate, "MMM dd, yyyy")
        )
        holder.itemView.findViewById<TextView>(R.id.orderTotals).text = String.format(
            holder.itemView.context.resources.getString(R.string.total_s),
            Formatter(holder.itemView.context).getTotalPrice(item.orderTotal)
        )
        // The count both picks the plural form and fills its format argument, so 1 product and 3
        // products get different wordings.
        val itemCounts = item.productList.size
        holder.itemView.findViewById<TextView>(R.id.itemCounts).text = String.format(
            holder.itemView.context.resources.getQuantityString(R.plurals.items, itemCounts, itemCounts)
        )
        // The lambda captures this bind's item, so a tap reports the order that was shown when the
        // row was bound.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(item)
        }
    }
}
