/*
 * Holds one entry with a string value and a count, both optional and read from the JSON keys
 * "value" and "count".
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Categories_list_algolia(
    @Json(name = "value")
    val value: String?,
    @Json(name = "count")
    val count: Int?
)
