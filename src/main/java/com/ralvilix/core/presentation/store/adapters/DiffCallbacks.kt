/*
 * DiffUtil callbacks for cities, areas and stores: each keeps a row by its key and rebinds the row
 * when any other field differs.
 */
package com.ralvilix.core.presentation.store.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store

class CityDiffCallback : DiffUtil.ItemCallback<City>() {
    /**
     * For example, a city whose code stays the same but whose name changes keeps its row and is
     * only rebound.
     */
    override fun areItemsTheSame(oldItem: City, newItem: City): Boolean = oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: City, newItem: City): Boolean = oldItem == newItem
}

class ListItemDiffCallback : DiffUtil.ItemCallback<Area>() {
    override fun areItemsTheSame(oldItem: Area, newItem: Area): Boolean = oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: Area, newItem: Area): Boolean = oldItem == newItem
}

class StoreDiffCallback : DiffUtil.ItemCallback<Store>() {
    /**
     * Stores are keyed by id rather than by code.
     */
    override fun areItemsTheSame(oldItem: Store, newItem: Store): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Store, newItem: Store): Boolean = oldItem == newItem
}
