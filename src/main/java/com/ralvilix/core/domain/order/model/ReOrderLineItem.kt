/*
 * Product id, SKU id and quantity, all nullable, with quantity defaulting to 0.
 */
package com.ralvilix.core.domain.order.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi generates this class's JSON adapter at build time.
 */
@JsonClass(generateAdapter = true)
data class ReOrderLineItem(
    val productId: String? = null,
    val skuId: String? = null,
    val quantity: Int? = 0
) : Serializable
