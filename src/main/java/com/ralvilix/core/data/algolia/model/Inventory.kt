/*
 * Carries eight nullable values, each bound by @Json to the JSON key of the same name, so any key
 * may be absent. It implements Serializable, so it can go through Java object serialization.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Inventory(

    @Json(name = "in_stock")
    val in_stock: Boolean?,
    @Json(name = "is_low_stock")
    val is_low_stock: Boolean?,
    @Json(name = "quantity")
    val quantity: Int?,
    @Json(name = "sold_count")
    val sold_count: String?,
    @Json(name = "sold_count_30days")
    val sold_count_30days: String?,
    @Json(name = "pre_order")
    val pre_order: Boolean?,
    @Json(name = "perpetual")
    val perpetual: Boolean?,
    @Json(name = "store_id")
    val store_id: String?
):Serializable
