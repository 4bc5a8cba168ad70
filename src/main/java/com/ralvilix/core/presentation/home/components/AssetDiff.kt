/*
 * Diffs home assets by full equality, so any changed field makes DiffUtil replace the row instead
 * of rebinding it.
 */
package com.ralvilix.core.presentation.home.components

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.home.model.Asset

class AssetDiff : DiffUtil.ItemCallback<Asset>() {
    override fun areItemsTheSame(oldItem: Asset, newItem: Asset): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Asset, newItem: Asset): Boolean = oldItem == newItem
}
