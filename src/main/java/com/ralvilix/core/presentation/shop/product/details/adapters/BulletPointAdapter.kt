/*
 * Shows each bullet point string as one text row, inflating the simple text layout and diffing
 * each submitted list by string value.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

/**
 * One row per bullet point of a product detail section.
 */
class BulletPointAdapter : ListAdapter<String, ViewHolder>(BulletPointDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_text_simple, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row layout must contain a view with id title; the bullet text is put there
        // unchanged.
        holder.itemView.findViewById<TextView>(R.id.title).text = getItem(position)
    }

    /**
     * A string is its own identity, so an edited bullet point is a removal plus an insertion
     * rather than a rebind in place.
     */
    private class BulletPointDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
