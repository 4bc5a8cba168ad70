/*
 * Shows a fixed list of filter items as checkboxes and keeps the user's ticks in an in-memory
 * selection list that is separate from that item list. Callers seed the selection with
 * setSelectedFilters and read it back with getSelectedFilters. Each bind works out a row's checked
 * state by looking up the item's id in that selection. User taps then add or remove items in the
 * same list.
 */
package com.ralvilix.core.presentation.shop.product.refinement.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import com.google.android.material.checkbox.MaterialCheckBox

class CheckableFilterAdapter(private val itemClickListener: ItemClickListener<Filter.Item>,
                             private val filters: List<Filter.Item>) : RecyclerView.Adapter<ViewHolder>() {


    /**
     * Matched by id, not by equality, so an item from another list instance with the same id
     * counts as selected.
     */
    private val selectedFilters = mutableListOf<Filter.Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_facet_value, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filterItem = filters[position]
        //set values
        holder.itemView.findViewById<MaterialCheckBox>(R.id.cbFilter).text = filterItem.name
        //reset value to prevent scrolling issue
        holder.itemView.findViewById<MaterialCheckBox>(R.id.cbFilter).isChecked = checkIfItemPresent(filterItem)?.let {
            true
        } ?: false
        // Cleared first so a recycled row does not keep another item's count when filterCount is
        // null.
        holder.itemView.findViewById<TextView>(R.id.tvSelectedValues).text = ""
        filterItem.filterCount?.let {
            holder.itemView.findViewById<TextView>(R.id.tvSelectedValues).text = it
        }
        // The listener is replaced on each bind so it captures the current filterItem. The
        // isPressed check ignores the programmatic isChecked change above, so only user taps
        // toggle the selection.
        holder.itemView.findViewById<MaterialCheckBox>(R.id.cbFilter).setOnCheckedChangeListener { checkbox, _ ->
            if (checkbox.isPressed) {
                //only take action when pressed by user
                val item = checkIfItemPresent(filterItem)
                if (item != null) {
                    // Removes the stored instance found by id, which may be a different object
                    // from filterItem.
                    selectedFilters.remove(item)
                } else {
                    selectedFilters.add(filterItem)
                }
            }
        }
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old check state until they are
     * bound again.
     */
    fun setSelectedFilters(filters: List<Filter.Item>) {
        this.selectedFilters.clear()
        selectedFilters.addAll(filters)
    }

    /**
     * Returns the live mutable list, not a copy, so changes the caller makes show up on the next
     * bind.
     */
    fun getSelectedFilters() = selectedFilters

    private fun checkIfItemPresent(filterItem: Filter.Item) = selectedFilters.firstOrNull { it.id == filterItem.id }
}
