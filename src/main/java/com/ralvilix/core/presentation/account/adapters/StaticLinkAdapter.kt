/*
 * Lists StaticLink items as single-text rows. Each row is inflated from itemLayout, its title view
 * shows the item's title, and tapping the row passes the bound item to itemClickListener.
 */
package com.ralvilix.core.presentation.account.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

class StaticLinkAdapter(private val itemClickListener: ItemClickListener<StaticLink>) :
    ListAdapter<StaticLink, RecyclerView.ViewHolder>(StaticDiffCallback()) {

    /**
     * Read in every onCreateViewHolder, so a change only reaches rows inflated afterwards. The
     * layout must hold a TextView with id title.
     */
    var itemLayout = R.layout.list_item_text

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.title).text = item.title
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(item)
        }
    }
}
