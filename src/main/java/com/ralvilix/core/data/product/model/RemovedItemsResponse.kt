package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A basket line the server took out, with the reason in [errorCode].
 */
@JsonClass(generateAdapter = true)
data class RemovedItemsResponse(
    @Json(name = "productId") val productId: String?,
    @Json(name = "skuId") val skuId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "errorCode") val errorCode: String?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "seqNumber") val seqNumber: Int?,
)
