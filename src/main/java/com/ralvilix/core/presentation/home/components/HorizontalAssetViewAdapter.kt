/*
 * Inflates one item view per asset from the layout the caller chooses and binds the asset to an
 * AssetViewHolder, while AssetDiff decides how list updates are applied.
 */
package com.ralvilix.core.presentation.home.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.utils.view.ItemClickListener

class HorizontalAssetViewAdapter(
    private val itemLayout: Int,
    private val itemClickListener: ItemClickListener<Asset>
) : ListAdapter<Asset, AssetViewHolder>(AssetDiff()) {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AssetViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            itemLayout, parent, false
        )
        return AssetViewHolder(view)
    }

    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set again on every bind and captures the asset bound at that moment, so
        // a recycled view reports its current asset.
        holder.itemView.setOnClickListener { itemClickListener.onItemSelected(item) }
    }


}
