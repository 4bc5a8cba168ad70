/*
 * Shows delivery areas in a RecyclerView, using ListAdapter with ListItemDiffCallback to diff list
 * updates. Each row shows the area name and, only when it is positive, the extra delivery cost.
 * Tapping a row hands that area to the click listener.
 */
package com.ralvilix.core.presentation.store.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class AreaListAdapter(
        private val itemClickListener: ItemClickListener<Area>
) : ListAdapter<Area, ViewHolder>(ListItemDiffCallback()) {

    /**
     * Callers can swap the row layout before rows are created, but the replacement must contain
     * areaName and deliveryCost, because binding looks them up by id.
     */
    var itemLayout = R.layout.list_item_area

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // Bind data to the views
        holder.itemView.findViewById<TextView>(R.id.areaName).text = item.name

        // Both branches set visibility because recycled rows keep the previous item's state; a
        // cost of 0 or less hides the view.
        if (item.extraDeliveryCost > 0) {
            holder.itemView.findViewById<TextView>(R.id.deliveryCost)
                    .text = String.format(holder.itemView.context.resources.getString(R.string.area_delivery_cost), item.extraDeliveryCost)
            holder.itemView.findViewById<TextView>(R.id.deliveryCost).show()
        } else {
            holder.itemView.findViewById<TextView>(R.id.deliveryCost).gone()
        }

        // The listener is reset on each bind so that a recycled row reports its current item.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemSelected(item)
        }
    }
}
