/*
 * Facet entry whose three fields are all nullable, so a missing key leaves that field null.
 */
package com.ralvilix.core.data.algolia.model

import com.ralvilix.core.domain.product.model.FilterType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaFacetsModel(
    @Json(name = "name") val name: String?,
    @Json(name = "key") val key: String?,
    @Json(name = "type") val type: FilterType?,
)
