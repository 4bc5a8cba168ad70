/*
 * A selectable option mapped from JSON that requires code, itemId and name, while colorIdentified
 * may be absent or null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Option(
    @Json(name = "code") val code: String,
    @Json(name = "colorIdentified") val colorIdentified: Boolean?,
    @Json(name = "itemId") val itemId: String,
    @Json(name = "name") val name: String,
)
