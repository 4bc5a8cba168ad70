/*
 * Describes the product options payload: two optional lists under the JSON keys Installation and
 * Warranty, sharing one Item shape that carries an id, name, preferred flag, nested price info,
 * price type, rate, type and unique id, all declared non-null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductOptionsResponse(
    @Json(name = "Installation")
    val installation: List<Item>?,
    @Json(name = "Warranty")
    val warranty: List<Item>?,
):Serializable
{
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "id")
        val id: String,
        @Json(name = "name")
        val name: String,
        @Json(name = "preferred")
        val preferred: Boolean,
        @Json(name = "priceInfo")
        val priceInfo: PriceInfoResponse,
        @Json(name = "priceType")
        val priceType: String,
        @Json(name = "rate")
        val rate: Double,
        @Json(name = "type")
        val type: String,
        @Json(name = "uniqueId")
        val uniqueId: String,
    ):Serializable
}
