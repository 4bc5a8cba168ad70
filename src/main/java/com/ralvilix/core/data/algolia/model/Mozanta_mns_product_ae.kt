/*
 * Holds a nullable hit count and a nullable Facets object, each keyed by its field name.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mozanta_mns_product_ae (

    @Json(name = "exact_nb_hits")
    val exact_nb_hits : Int?,

    @Json(name = "facets")
    val facets : Facets?
)
