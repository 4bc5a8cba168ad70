package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json

/**
 * A delivery area; a restricted one is not delivered to, and extraDeliveryCost is added to the
 * delivery fee.
 */
data class AreaResponse(
    @Json(name = "areaCode") val areaCode: String?,
    @Json(name = "areaName") val areaName: String?,
    @Json(name = "isRestricted") val isRestricted: Boolean?,
    @Json(name = "extraDeliveryCost") val extraDeliveryCost: Double?,
    @Json(name = "storeId") val storeId: String?,
)
