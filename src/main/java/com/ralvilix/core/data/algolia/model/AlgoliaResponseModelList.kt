/*
 * Holds a list of AlgoliaResponseModel values, read and written through Moshi.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaResponseModelList(
    val results: List<AlgoliaResponseModel>
)
