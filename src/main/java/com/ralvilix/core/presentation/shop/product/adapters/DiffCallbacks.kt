/*
 * DiffUtil callbacks that let the product list adapters tell which badges and products stayed,
 * moved or changed between two submitted lists.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.domain.product.model.Product

/**
 * A badge has no key compared here, so a badge with any changed field counts as a different item.
 */
class BadgeDiffCallback : DiffUtil.ItemCallback<Badge>() {
    override fun areItemsTheSame(oldItem: Badge, newItem: Badge): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Badge, newItem: Badge): Boolean = oldItem == newItem
}

class ProductsDiffCallback : DiffUtil.ItemCallback<Product>() {
    /**
     * A product keeps its row while its productId stays the same; a change to any other field only
     * rebinds that row.
     */
    override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean = oldItem.productId == newItem.productId

    override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean = oldItem == newItem
}
