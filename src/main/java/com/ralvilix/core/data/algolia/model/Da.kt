/*
 * Holds a value, its match level and matched words, all nullable, under same-named JSON keys.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Da(
  @Json(name = "value") val value: String?,
  @Json(name = "matchLevel") val matchLevel: String?,
  @Json(name = "matchedWords") val matchedWords: List<String>?,
)
