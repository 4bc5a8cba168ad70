/*
 * Shows stores as numbered rows with name, address, services and opening hours, and lets at most
 * one row's details section be expanded at a time. selectedItem holds the adapter position of the
 * expanded row. onBindViewHolder uses it to restore each row's state, and the details button
 * changes it. Collapsing the previous row and scrolling need the RecyclerView captured in
 * onAttachedToRecyclerView; before attachment both steps do nothing. Row and select-button taps
 * set clickType on the Store and pass it to itemClickListener.
 */
package com.ralvilix.core.presentation.store.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.city.store.model.StoreClickType
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton

class StoreListAdapter(
    private val itemClickListener: ItemClickListener<Store>,
) : ListAdapter<Store, ViewHolder>(StoreDiffCallback()) {

    private var _recyclerView: RecyclerView? = null

    /**
     * The inflated layout must contain every id looked up in onBindViewHolder, and it must be set
     * before any view holder is created.
     */
    var itemLayout = R.layout.list_item_store
    private var selectedItem = UNSELECTED

    companion object {
        private const val UNSELECTED = -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // Writes onto the shared Store object. The displayed number is 1-based, so position 0
        // shows "1".
        item.isSelected = position == selectedItem
        item.position = (position + 1).toString()

        holder.itemView.findViewById<TextView>(R.id.icon).text = item.position
        holder.itemView.findViewById<TextView>(R.id.cityName).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tvStoreAddress).text = item.address.twoLiner
        holder.itemView.findViewById<TextView>(R.id.tvServices).text = item.services

        // Each opening-hours entry adds one row, and a null value shows as empty text.
        holder.itemView.findViewById<LinearLayout>(R.id.llOpeningTimes).removeAllViews()
        for (openingHour in item.openingHours) {
            holder.itemView.findViewById<LinearLayout>(R.id.llOpeningTimes).addView(
                OrderRowView(
                    context = holder.itemView.context,
                    layout = R.layout.view_order_row_6
                ).apply {
                    setHeaderText(openingHour.key)
                    setValue(openingHour.value ?: "")
                }
            )
        }

        // clickType is set before the callback so the listener can tell a row tap (None) from the
        // select button (Selected), as both pass the same item.
        holder.itemView.setOnClickListener {
            item.clickType = StoreClickType.None
            itemClickListener.onItemSelected(item)
        }

        holder.itemView.findViewById<MaterialButton>(R.id.bSelectStore).setOnClickListener {
            item.clickType = StoreClickType.Selected
            itemClickListener.onItemSelected(item)
        }

        // Restores the expanded state from selectedItem on every bind, so a recycled view now
        // showing another store does not keep the earlier row's expansion.
        holder.itemView.findViewById<MaterialButton>(R.id.bShowDetails).isSelected =
            item.isSelected
        holder.itemView.findViewById<ExpandableLayout>(R.id.expandableLayout)
            .setExpanded(item.isSelected, true)

        holder.itemView.findViewById<MaterialButton>(R.id.bShowDetails).setOnClickListener {
            // This compares against the holder's current position at the time of the tap.
            val currentPosition = holder.bindingAdapterPosition
            val isSelected = currentPosition == selectedItem

            // This runs in both branches. Tapping the row that is already expanded collapses it
            // and clears selectedItem. With row 2 expanded, tapping row 5 collapses row 2, expands
            // row 5 and sets selectedItem to 5.
            collapsePreviousItems()

            if (isSelected) {
                selectedItem = UNSELECTED
            } else {
                holder.itemView.findViewById<MaterialButton>(R.id.bShowDetails).isSelected = true
                holder.itemView.findViewById<ExpandableLayout>(R.id.expandableLayout).expand()
                selectedItem = currentPosition
            }
        }

        holder.itemView.findViewById<ExpandableLayout>(R.id.expandableLayout)
            .setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                override fun onExpansionUpdate(
                    expansionFraction: Float,
                    state: ExpansionLayoutState,
                ) {
                    // Scrolls only while expanding, so the opening row is brought into view and
                    // collapsing causes no scroll.
                    if (state == ExpansionLayoutState.EXPANDING) {
                        _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
                    }
                }
            })
    }

    private fun collapsePreviousItems() {
        // This returns null when that position is not laid out or selectedItem is UNSELECTED.
        // Nothing is collapsed then, and an off-screen row picks up the collapsed state when it is
        // next bound.
        val previousItem = _recyclerView?.findViewHolderForAdapterPosition(selectedItem)

        if (previousItem is ViewHolder) {
            previousItem.itemView.findViewById<MaterialButton>(R.id.bShowDetails).isSelected = false
            previousItem.itemView.findViewById<ExpandableLayout>(R.id.expandableLayout).collapse()
        }
    }
}
