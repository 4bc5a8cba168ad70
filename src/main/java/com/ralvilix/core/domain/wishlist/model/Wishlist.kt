/*
 * Holds a wishlist's optional name, id and products, plus a mutable, nullable removed-items list.
 */
package com.ralvilix.core.domain.wishlist.model

import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.product.model.Product

data class Wishlist(
    val name: String?,
    val id: String,
    val products: List<Product>,
    var wishListRemovedItemList: List<RemovedItems>?
)
