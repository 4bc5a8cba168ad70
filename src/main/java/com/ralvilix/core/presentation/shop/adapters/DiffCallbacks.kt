/*
 * Diffs brands by brandId and categories by categoryId, using full equality for contents, so a
 * renamed brand keeps its row and is rebound in place.
 */
package com.ralvilix.core.presentation.shop.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.domain.category.model.Category

class BrandDiffCallback : DiffUtil.ItemCallback<Brand>() {
    /**
     * Identity by id lets DiffUtil treat edits as changes, not replacements.
     */
    override fun areItemsTheSame(oldItem: Brand, newItem: Brand): Boolean = oldItem.brandId == newItem.brandId

    override fun areContentsTheSame(oldItem: Brand, newItem: Brand): Boolean = oldItem == newItem
}

class CategoryDiffCallback : DiffUtil.ItemCallback<Category>() {
    override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem.categoryId == newItem.categoryId

    override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem == newItem
}
