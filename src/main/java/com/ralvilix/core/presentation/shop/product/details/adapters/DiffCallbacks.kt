/*
 * DiffUtil callbacks for product details and colour variants; both compare items only by whole
 * equality.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.ProductDetail

/**
 * With no key compared, a detail whose fields change is removed and inserted again instead of
 * being rebound in place.
 */
class DetailsDiffCallback : DiffUtil.ItemCallback<ProductDetail>() {
    override fun areItemsTheSame(oldItem: ProductDetail, newItem: ProductDetail): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: ProductDetail, newItem: ProductDetail): Boolean = oldItem == newItem
}

class VariantDiffCallback : DiffUtil.ItemCallback<ColorVariant>() {
    override fun areItemsTheSame(oldItem: ColorVariant, newItem: ColorVariant): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: ColorVariant, newItem: ColorVariant): Boolean = oldItem == newItem
}
