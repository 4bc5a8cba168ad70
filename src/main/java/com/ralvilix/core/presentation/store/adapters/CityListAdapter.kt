/*
 * Shows cities in a RecyclerView diffed by CityDiffCallback, marking each name view with the
 * city's isSelected flag. When selection mode is enabled, taps on the already selected city are
 * ignored, and other taps redraw the whole list before the listener is told.
 */
package com.ralvilix.core.presentation.store.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

class CityListAdapter(
        private val itemClickListener: ItemClickListener<City>
) : ListAdapter<City, ViewHolder>(CityDiffCallback()) {

    /**
     * Defaults to false, so until enableSelection(true) is called, every tap reaches the listener,
     * including taps on the selected city.
     */
    private var enableSelectedCity = false
    var itemLayout = R.layout.list_item_city

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // Bind data to the views
        holder.itemView.findViewById<TextView>(R.id.cityName).text = item.name
        // Setting the view's selected state lets its selected-state styling mark the current city.
        holder.itemView.findViewById<TextView>(R.id.cityName).isSelected = item.isSelected

        holder.itemView.setOnClickListener {
            // A tap on the selected city returns early, and the listener never fires; a tap on any
            // other city first requests a full rebind.
            if (enableSelectedCity) {
                if (item.isSelected)
                    return@setOnClickListener
                else
                    notifyDataSetChanged()
            }
            itemClickListener.onItemSelected(item)
        }
    }

    fun enableSelection(_enable: Boolean) {
        enableSelectedCity = _enable
    }

}
