package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One result of an Algolia (multi-)query: the page of hits, the facet counts by facet and value,
 * paging, and the query id when click analytics was asked for.
 */
@JsonClass(generateAdapter = true)
data class AlgoliaResponseModel(
    @Json(name = "nbHits") val nbHits: Int,
    @Json(name = "hits") val hits: List<AlgoliaProductResponse>,
    @Json(name = "facets") val facets: Map<String, Map<String, String>>,
    @Json(name = "page") val page: Int,
    @Json(name = "nbPages") val nbPages: Int,
    @Json(name = "hitsPerPage") val hitsPerPage: Int,
    @Json(name = "exhaustiveNbHits") val exhaustiveNbHits: Boolean,
    @Json(name = "query") val query: String,
    @Json(name = "params") val params: String,
    @Json(name = "processingTimeMS") val processingTimeMS: Int,
    @Json(name = "queryID") val queryID: String? = null,
)
