/*
 * DiffUtil callbacks for filters and sort options; both compare items by full equality.
 */
package com.ralvilix.core.presentation.shop.product.refinement.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.Sort

/**
 * Without a key, any change to a Filter makes DiffUtil remove its row and insert a new one.
 */
class FilterDiff : DiffUtil.ItemCallback<Filter>() {
    override fun areItemsTheSame(oldItem: Filter, newItem: Filter): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Filter, newItem: Filter): Boolean = oldItem == newItem
}

class SortOptionsDiffCallback : DiffUtil.ItemCallback<Sort>() {
    override fun areItemsTheSame(oldItem: Sort, newItem: Sort): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Sort, newItem: Sort): Boolean = oldItem == newItem
}
