/*
 * Reorder outcome whose failedProductsModels and addedItemCount can be filled in after
 * construction; addedItemCount defaults to 0.
 */
package com.ralvilix.core.domain.order.model

import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

data class ReOrder(
    val failedStatus: Boolean? = null,
    val failedProducts: List<FailedProduct>? = null,
    var failedProductsModels: MutableList<Product>? = null,
    var addedItemCount: Int? = 0
) : Serializable
