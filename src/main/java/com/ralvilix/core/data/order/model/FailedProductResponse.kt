/*
 * Holds a product's id, error code and added quantity read from JSON, each optional and null when
 * absent.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter, which fills keys missing from the JSON with the null
 * defaults.
 */
@JsonClass(generateAdapter = true)
data class FailedProductResponse(
    @Json(name = "productId") val productId: String? = null,
    @Json(name = "errorCode") val errorCode: String? = null,
    @Json(name = "addedQuantity") val addedQuantity: Int? = null,
)
