/*
 * Holds one search answer as Moshi reads it: the products found, the total count of matches, the
 * facets offered and chosen, and the chosen and offered sort options. Only productsList and
 * totalCount are required; the rest may be missing and then read as null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductSearchResponse(
    @Json(name = "products") val productsList: List<ProductResponse>,
    @Json(name = "totalProductCount") val totalCount: Int,
    @Json(name = "allFacets") val facetResponses: List<FacetResponse>?,
    @Json(name = "selectedFilterBy") val selectedFilters: List<FacetResponse>?,
    @Json(name = "selectedSortBy") val selectedSortBy: String?,
    @Json(name = "availableSortOptions") val availableSortOptions: List<AvailableSortOption>?,
)
