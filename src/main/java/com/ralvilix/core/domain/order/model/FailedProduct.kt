/*
 * Product id, error code and added quantity, each optional and defaulting to null.
 */
package com.ralvilix.core.domain.order.model

data class FailedProduct(
    val productId: String? = null,
    val errorCode: String? = null,
    val addedQuantity: Int? = null
)
