/*
 * A ListAdapter whose row layout can be swapped before rows are created; rows keep their identity
 * by section title and are rebound when anything else in the section changes.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

/**
 * Rows of product detail sections: the title in title (or tvCategoryName) and the bullet points,
 * comma separated, in subtitle; a row layout may leave out any of these views.
 */
class SectionAdapter : ListAdapter<Section, ViewHolder>(SectionDiffCallback()) {

    @LayoutRes
    private var itemLayout = R.layout.list_item_sub_categories

    /**
     * Only rows created after this call use the new layout, so set it before the first list is
     * submitted; rows that already exist keep the old one.
     */
    fun setItemLayout(@LayoutRes layout: Int) {
        itemLayout = layout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val section = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.title)?.text = section.title
        holder.itemView.findViewById<TextView>(R.id.tvCategoryName)?.text = section.title
        // joinToString separates with a comma and a space, so bullet points ["Cotton", "Machine
        // wash"] read "Cotton, Machine wash"; an empty list leaves the subtitle empty.
        holder.itemView.findViewById<TextView>(R.id.subtitle)?.text = section.bulletPoints.joinToString()
    }

    private class SectionDiffCallback : DiffUtil.ItemCallback<Section>() {
        /**
         * Two sections with the same title are treated as the same row, even if their bullet
         * points differ.
         */
        override fun areItemsTheSame(oldItem: Section, newItem: Section) = oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: Section, newItem: Section) = oldItem == newItem
    }
}
