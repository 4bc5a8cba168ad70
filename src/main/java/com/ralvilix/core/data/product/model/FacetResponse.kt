package com.ralvilix.core.data.product.model

/**
 * A facet to filter by, or one offered by a listing: its name (e.g. "brand.name.en"), its type
 * (a FilterType name), the selected or offered values, and for a Range type its range.
 */
data class FacetResponse(
    val filterName: String,
    val filterType: String,
    val facetValues: List<FacetValue>?,
    val facetRange: RangeResponse?,
)
