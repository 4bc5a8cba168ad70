/*
 * Moshi model for a product suggestion: an optional keyword and an optional ProductResponse read
 * from "product", both defaulting to null.
 */
package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.product.model.ProductResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductSuggestion constructor(
    @Json(name = "keyword")
    val keyword: String? = null,

    @Json(name = "product")
    val product: ProductResponse? = null
)
