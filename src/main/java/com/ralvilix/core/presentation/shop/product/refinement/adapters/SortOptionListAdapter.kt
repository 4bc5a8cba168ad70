/*
 * Lists sort options, showing the selected one in bold with the primary text color, and reports
 * taps to itemClickListener. SortOptionsDiffCallback drives list updates.
 */
package com.ralvilix.core.presentation.shop.product.refinement.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

class SortOptionListAdapter(private val itemClickListener: ItemClickListener<Sort>) : ListAdapter<Sort, ViewHolder>(SortOptionsDiffCallback()) {

    /**
     * Read in onCreateViewHolder. Any replacement layout must contain a TextView with id title.
     */
    var itemLayout = R.layout.list_item_text_simple

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sort = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.title).apply {
            text = sort.name

            // Both branches set the typeface and the color, so a recycled row never keeps bold
            // styling from a previously selected option.
            if(sort.isSelected) {
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
            } else {
                typeface = Typeface.DEFAULT
                setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary))
            }
        }

        // The adapter never changes isSelected itself. A new selection appears only after a list
        // with updated flags is submitted.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(sort)
        }
    }
}
