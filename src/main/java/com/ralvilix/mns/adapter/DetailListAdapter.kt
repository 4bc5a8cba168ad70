/*
 * Lists product detail entries as title and summary rows, diffing updates through
 * DetailsDiffCallback. The summary is built only from the first section of each ProductDetail. The
 * ingredients entry is recognised by comparing its title with the ingredients_title string and is
 * handled differently when that section has no bullet points.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.presentation.shop.product.details.adapters.DetailsDiffCallback
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.digital.mns.R

class DetailListAdapter : ListAdapter<ProductDetail, DetailListAdapter.ViewHolder>(
    DetailsDiffCallback()
) {
    private var _recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.tvDetailTitle.text = item.title
        // The match uses the localised string, so ingredients take the first branch only when
        // item.title equals the translation for the current locale.
        holder.tvSectionSummary.text =
            if (item.title == holder.itemView.context.getString(R.string.ingredients_title)) {
                // Ingredients with no bullet points show an empty summary instead of the section
                // title.
                if(item.sections.first().bulletPoints.isEmpty()) {
                    String.getEmpty()
                }else{
                    // joinToString uses its default separator, so bullets ["Milk", "Sugar"] become
                    // "Milk, Sugar".
                    item.sections.first().bulletPoints.joinToString { it }
                }
            } else {
                // Other entries fall back to the section title when there are no bullet points.
                if (item.sections.first().bulletPoints.isEmpty()) {
                    item.sections.first().title
                } else {
                    item.sections.first().bulletPoints.joinToString { it }
                }
            }
    }

    /**
     * Looks up both TextViews once per holder, so binding does not search the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDetailTitle: TextView = itemView.findViewById(R.id.tvDetailHeading)
        val tvSectionSummary: TextView = itemView.findViewById(R.id.tvSectionSummary)
    }
}
