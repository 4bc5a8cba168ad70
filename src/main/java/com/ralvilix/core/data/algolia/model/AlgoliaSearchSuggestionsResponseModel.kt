/*
 * Holds a search suggestions response: hit totals, hits as raw key-value maps, paging figures, the
 * echoed query and params, and timing.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaSearchSuggestionsResponseModel(
    val nbHits: Int,
    val hits: List<Map<String,Any>>,
    val page: Int,
    val nbPages: Int,
    val hitsPerPage: Int,
    val exhaustiveNbHits: Boolean,
    val query: String,
    val params: String,
    val processingTimeMS: Int
)
