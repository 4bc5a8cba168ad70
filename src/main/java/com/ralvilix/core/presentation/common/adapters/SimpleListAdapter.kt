/*
 * Shows a list of strings in a RecyclerView and diffs submitted lists with ListItemDiffCallback.
 * Taps are reported to the listener as the tapped row's position, so callers must map that
 * position back to an item themselves.
 */
package com.ralvilix.core.presentation.common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

class SimpleListAdapter(
    private val itemClickListener: ItemClickListener<Int>
) : ListAdapter<String, ViewHolder>(ListItemDiffCallback()) {

    /**
     * Read in every onCreateViewHolder, so set it before any holders exist. Any layout assigned
     * here must contain a TextView with id title, because onBindViewHolder looks it up.
     */
    var itemLayout = R.layout.list_item_text_simple

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            layoutInflater.inflate(itemLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.title).text = item
        holder.itemView.setOnClickListener {
            // Reports the holder's current position, not the item string.
            val currentPosition = holder.adapterPosition
            // A row that is being removed or is not yet laid out reports NO_POSITION, and a click
            // on it is ignored.
            if (currentPosition != RecyclerView.NO_POSITION) {
                itemClickListener.onItemSelected(currentPosition)
            }
        }
    }

}
