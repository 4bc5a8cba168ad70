/*
 * Holds optional search criteria, all defaulting to null; SearchParamsJsonAdapter maps the six
 * @Json fields, while the @Transient category pair is never read from or written to JSON.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchParams(
    @Json(name = "brandId")
    var brandId: String? = null,
    @Json(name = "searchTerm")
    var searchTerm: String? = null,
    @Json(name = "categoryId")
    var categoryId: String? = null,
    @Json(name = "storeId")
    var storeId: String? = null,
    @Json(name = "filterBy")
    var filterBy: List<FacetResponse>? = null,
    @Json(name = "filterByTemp")
    var filterByTemp: List<FacetResponse>? = null,
    @Transient
    var algoliaCategoryFilter: Pair<String, String>? = null
)
