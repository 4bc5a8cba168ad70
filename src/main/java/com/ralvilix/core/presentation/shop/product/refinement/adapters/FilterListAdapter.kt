/*
 * Lists filter groups, one row each, with the group's display name and a summary of its current
 * selection, and passes row taps to itemClickListener. Term filters list the names of their
 * selected items, or a fallback "all" string when none are selected. Range filters show the
 * selected minimum and maximum price, formatted. The injected Environment decides which name field
 * is shown, and FilterDiff drives list updates.
 */
package com.ralvilix.core.presentation.shop.product.refinement.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import org.koin.core.KoinComponent
import org.koin.core.inject

class FilterListAdapter(private val itemClickListener: ItemClickListener<Filter>) : ListAdapter<Filter, ViewHolder>(FilterDiff()), KoinComponent {

    /**
     * Can be used to change layout of itemView
     * [R.layout.list_item_facet] - generic layout
     */
    var itemLayout = R.layout.list_item_facet

    /**
     * Koin's inject is lazy, so the Environment is resolved on first access, during the first
     * bind.
     */
    private val environment by inject<Environment>()

    /**
     * itemLayout is read here, so changing it affects only holders created afterwards. The layout
     * must contain tvFilterName and tvSelectedFilters for binding to work.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filter = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tvFilterName).text = if (environment.isAlgoliaEnabled) filter.algoliaDisplayName else filter.name
        if(filter.type == FilterType.Term) {
            //show placeholder text
            val selectedFilters = filter.items.filter { it.isSelected }
            if(selectedFilters.isEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tvSelectedFilters).text = holder.itemView.context.getString(R.string.all)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvSelectedFilters).text = selectedFilters.joinToString {
                    it.name
                }
            }

        } else if(filter.type == FilterType.Range) {
            val formatter = Formatter(holder.itemView.context)
            // Formatter is created on each bind and turns both selected bounds into price strings
            // joined by " - ".
            holder.itemView.findViewById<TextView>(R.id.tvSelectedFilters).text = "${formatter.getPrice(filter.range.minPriceSelected, false)} - ${formatter.getPrice(filter.range.maxPriceSelected, false)}"
        }

        //click listener
        holder.itemView.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                // Passes the Filter captured when this row was bound.
                itemClickListener.onItemSelected(filter)
            }
        })
    }
}
