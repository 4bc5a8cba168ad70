package com.ralvilix.core.data.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for a single slot of assets.
 *
 * The [slotType] field tells what kind of slot this is; the [assets] list
 * contains the data items of the slot.
 */
@JsonClass(generateAdapter = true)
data class SlotResponse(
    @Json(name = "assets") val assets: List<AssetResponse>,
    @Json(name = "slotId") val slotId: String,
    @Json(name = "slotType") val slotType: String,
    @Json(name = "slotTitle") val slotTitle: String?,
)
