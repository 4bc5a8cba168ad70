/*
 * Binds a list of badges to recycled item views, showing one of three text views per badge and
 * hiding the other two. The view is chosen by the badge's secondaryText, which works as a type
 * tag. ListAdapter diffs new lists with BadgeDiffCallback, so data arrives through submitList.
 * Background and text colours are parsed from the badge's strings and applied only when parsing
 * gives a value, so a failed parse leaves the view's current colour in place.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.utils.parseColor
import com.ralvilix.core.utils.extension.addNewLine
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

class BadgeListAdapter :
    ListAdapter<Badge, ViewHolder>(BadgeDiffCallback()) {

    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards. The
     * layout must contain TextViews with ids editable1, editable2 and editable3, or the lookups in
     * onBindViewHolder fail.
     */
    var itemLayout: Int = R.layout.list_item_badge

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(itemLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The badge type decides which of the three text views is shown
        when (item.secondaryText) {

            "FacetBadge" -> {
                // FacetBadge text and colours go to editable3.
                holder.itemView.findViewById<TextView>(R.id.editable3).text = item.primaryText
                holder.itemView.findViewById<TextView>(R.id.editable3).isVisible = true


                // safeGet runs before parseColor, and the let block runs only on a non-null
                // colour, so the view's background changes only when parsing succeeds.
                item.backgroundColor.safeGet().parseColor()
                    ?.let { holder.itemView.findViewById<TextView>(R.id.editable3).setBackgroundColor(it) }
                item.textColor.safeGet().parseColor()
                    ?.let { holder.itemView.findViewById<TextView>(R.id.editable3).setTextColor(it) }

                // Holders are recycled across badge types, so each branch must hide the other two
                // views explicitly; otherwise a view shown for an earlier badge would stay
                // visible.
                holder.itemView.findViewById<TextView>(R.id.editable2).isVisible = false
                holder.itemView.findViewById<TextView>(R.id.editable1).isVisible = false


            }

            "PromoBadge" -> {
                // PromoBadge uses editable1 and, unlike the facet case, hides the other views
                // before applying colours; the order has no effect on the result.
                holder.itemView.findViewById<TextView>(R.id.editable1).text = item.primaryText
                holder.itemView.findViewById<TextView>(R.id.editable1).isVisible = true

                holder.itemView.findViewById<TextView>(R.id.editable2).isVisible = false
                holder.itemView.findViewById<TextView>(R.id.editable3).isVisible = false

                item.backgroundColor.safeGet().parseColor()
                    ?.let { holder.itemView.findViewById<TextView>(R.id.editable1).setBackgroundColor(it) }
                item.textColor.safeGet().parseColor()
                    ?.let { holder.itemView.findViewById<TextView>(R.id.editable1).setTextColor(it) }
            }

            "InfoBadge" -> {
                // Only the InfoBadge text goes through addNewLine before display.
                holder.itemView.findViewById<TextView>(R.id.editable2).text = item.primaryText.addNewLine()
                holder.itemView.findViewById<TextView>(R.id.editable2).isVisible = true


                holder.itemView.findViewById<TextView>(R.id.editable1).isVisible = false
                holder.itemView.findViewById<TextView>(R.id.editable3).isVisible = false

                item.backgroundColor.safeGet().parseColor()
                    ?.let { holder.itemView.findViewById<TextView>(R.id.editable2).setBackgroundColor(it) }
                item.textColor.safeGet().parseColor()
                    ?.let { holder.itemView.findViewById<TextView>(R.id.editable2).setTextColor(it) }

            }

            else -> {
                // An unknown or null secondaryText hides all three views, leaving the row blank,
                // and colours are not touched.
                holder.itemView.findViewById<TextView>(R.id.editable1).isVisible = false
                holder.itemView.findViewById<TextView>(R.id.editable2).isVisible = false
                holder.itemView.findViewById<TextView>(R.id.editable3).isVisible = false

            }
        }
    }
}
