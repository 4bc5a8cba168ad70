/*
 * Shows Transactions as rows whose details sit in an ExpandableLayout, tracking the expanded row's
 * adapter position in selectedItem. Each bind derives the item's isSelected from that position. A
 * heading tap collapses the row at the old position through the attached RecyclerView, then either
 * clears selectedItem or expands the tapped row and stores its position. The RecyclerView
 * reference exists only between attach and detach, and a row that is expanding scrolls itself into
 * view.
 */
package com.ralvilix.core.presentation.account.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter

/**
 * Adapter for [Transactions].
 *
 * Expands the tapped transaction and collapses the previously expanded one.
 */
class TransactionListAdapter :
    ListAdapter<Transactions, TransactionListAdapter.ViewHolder>(TransactionDiffCallback()) {

    /**
     * While detached this is null, so the safe calls below skip scrolling and collapsing.
     */
    private var _recyclerView: RecyclerView? = null
    private var enableSelection: Boolean = false
    var itemLayout = R.layout.list_item_transaction
    /**
     * Adapter position of the expanded row, or UNSELECTED (-1) when none. It holds a position
     * rather than an item, so it follows whichever item occupies that position.
     */
    private var selectedItem = UNSELECTED

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                itemLayout, parent,
                false
            )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Written back into the model on every bind: only the item at selectedItem is marked
        // selected.
        item.isSelected = position == selectedItem
        holder.rvTransactionDate.setValue(
            DateUtils.getDateFormatted(item.date)
        )
        holder.orderId.setValue(
            item.orderId
        )
        holder.orderTotal.setValue(
            Formatter(holder.orderTotal.context).getPriceWithCurrency(item.amount)

        )
        holder.tvStoreName.setValue(
            item.store
        )
        holder.tvPoints.setValue(
            item.points
        )
        holder.expandButton.isSelected = item.isSelected
        // Applied on every bind so a recycled holder drops the expansion of the item it showed
        // before.
        holder.expandableLayout.setExpanded(item.isSelected, true)

        // Replaced on each bind. While expanding, the list scrolls to the holder's current
        // position so the details come into view.
        holder.expandableLayout.setOnExpansionUpdateListener(object :
            ExpandableLayout.OnExpansionUpdateListener {
            override fun onExpansionUpdate(expansionFraction: Float, state: ExpansionLayoutState) {
                if (state == ExpansionLayoutState.EXPANDING) {
                    _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
                }
            }
        })
        // Example: with selectedItem 3, tapping row 5 collapses row 3, expands row 5 and stores 5.
        // Tapping row 5 again collapses it through collapsePreviousItems and resets selectedItem
        // to -1.
        holder.heading.setOnClickListener {
            collapsePreviousItems()
            // The row's current position is read when the tap happens, not at bind time.
            val currentPosition = holder.absoluteAdapterPosition
            if (currentPosition == selectedItem) {
                selectedItem = UNSELECTED
            } else {
                holder.expandButton.isSelected = true
                holder.expandableLayout.expand()
                selectedItem = currentPosition
            }
        }
    }

    /**
     * Only a holder that is currently laid out can be found. If the old row is off screen, nothing
     * is collapsed here, and its next bind collapses it because its position no longer equals
     * selectedItem.
     */
    private fun collapsePreviousItems() {
        val viewHolder = (
            _recyclerView?.findViewHolderForAdapterPosition(selectedItem)
            )
        if (viewHolder != null && viewHolder is ViewHolder) {
            val expandButton: TextView = viewHolder.itemView.findViewById(R.id.expand_activities_button)
            expandButton.isSelected = false
            val expandableLayout: ExpandableLayout = viewHolder.itemView.findViewById(R.id.expandableLayout)
            expandableLayout.collapse()
        }
    }


    fun enableSelection(_enable: Boolean) {
        enableSelection = _enable
    }

    companion object {
        private const val UNSELECTED = -1
    }

    /**
     * Looks each view up once per inflation. Every id here must exist in itemLayout, since
     * assigning a missing view to these non-null properties throws.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandableLayout)
        val heading: LinearLayout = itemView.findViewById(R.id.heading)
        val expandButton: TextView = itemView.findViewById(R.id.expand_activities_button)



        // Activity views
        val rvTransactionDate: OrderRowView = itemView.findViewById(R.id.rvTransactionDate)
        val orderId: OrderRowView = itemView.findViewById(R.id.orderId)
        val orderTotal: OrderRowView = itemView.findViewById(R.id.orderTotal)
        val tvStoreName: OrderRowView = itemView.findViewById(R.id.tvStoreName)
        val tvPoints: OrderRowView = itemView.findViewById(R.id.tvPoints)
    }
}
