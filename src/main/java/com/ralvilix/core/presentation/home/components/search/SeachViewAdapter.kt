package com.ralvilix.core.presentation.home.components.search

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.utils.view.ViewHolder

class SeachViewAdapter(
    private val slotViewFinder: (searchType: SearchType) -> View

) : ListAdapter<SearchView, ViewHolder>(SlotItemDiff()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view type is the item's search type (see getItemViewType)
        val slotType = SearchType.values()[viewType]

        return ViewHolder(slotViewFinder(slotType))
    }


    /**
     * Nothing is bound here; the slot view built in onCreateViewHolder shows the item as it is.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    /**
     * Each search type gets its own view type, so a holder is only reused for an item of the type
     * its view was built for.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).searchType.ordinal
    }


    class SlotViewHolder(slotView: View) : RecyclerView.ViewHolder(slotView) {

    }

    class SlotItemDiff : DiffUtil.ItemCallback<SearchView>() {
        override fun areItemsTheSame(oldItem: SearchView, newItem: SearchView): Boolean {
            // Items match by searchType alone, so two entries of one type count as the same item.
            return oldItem.searchType == newItem.searchType
        }

        override fun areContentsTheSame(oldItem: SearchView, newItem: SearchView): Boolean {
            return oldItem == newItem
        }
    }

}
