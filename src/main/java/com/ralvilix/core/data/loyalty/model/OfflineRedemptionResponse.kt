/*
 * Holds the redemption identifier returned for an offline redemption, which may be null.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfflineRedemptionResponse(
    @Json(name = "redemptionId") val redemptionId: String?
)
