/*
 * A facet entry mapped from JSON, with a required id and an optional name and integer value.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacetValue(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "value") val value: Int?,
) {
    /**
     * Returns name when it is present, otherwise falls back to id.
     */
    override fun toString(): String = name ?: id
}
