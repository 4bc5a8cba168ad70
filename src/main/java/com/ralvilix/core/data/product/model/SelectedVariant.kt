/*
 * Reads a product's chosen variant through a Moshi-generated adapter: its code, item id, name and
 * a colour flag, each nullable.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedVariant(
    @Json(name = "code") val code: String?,
    @Json(name = "colorIdentified") val colorIdentified: Boolean?,
    @Json(name = "itemId") val itemId: String?,
    @Json(name = "name") val name: String?,
)
