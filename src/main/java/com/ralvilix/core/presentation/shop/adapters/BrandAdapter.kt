/*
 * Shows brands as a recyclable list in which each row has a name, an optional image and a tap
 * action. Rows are diffed with BrandDiffCallback through ListAdapter. A tap first notifies the
 * supplied ItemClickListener and then logs a select-content analytics event.
 */
package com.ralvilix.core.presentation.shop.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger

class BrandAdapter(
    private val itemClickListener: ItemClickListener<Brand>, private val eventLogger: AppAnalyticsLogger,
) : ListAdapter<Brand, ViewHolder>(BrandDiffCallback()) {

    /**
     * This is read only when a holder is inflated, so it must be set before any row is created.
     * Holders that already exist keep the old layout.
     */
    var itemLayout = R.layout.list_item_brand

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val brandItem = getItem(position)

        holder.itemView.findViewById<TextView>(R.id.tvListItem).text = brandItem.brandName

        // Holders are recycled, so the image is cleared first. Otherwise a brand with no URL would
        // show the previous brand's picture.
        holder.itemView.findViewById<ImageView>(R.id.ivBrandImage)?.setImageDrawable(null)
        brandItem.brandImageUrl?.takeIf { it.isNotEmpty() }?.let {
            holder.itemView.findViewById<ImageView>(R.id.ivBrandImage)?.loadAsBitmap(
                it
            )
        }
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(brandItem)
            eventLogger.selectContent(brandItem)
        }
    }

}
