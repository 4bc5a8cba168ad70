/*
 * Holds the exact_matches map read from JSON, keyed by string, each entry a list.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Facets(

    @Json(name = "exact_matches")
    val exact_matches: Map<String, List<Categories_list_algolia>>?
)
