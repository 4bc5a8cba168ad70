/*
 * Holds a badge's two color strings and two texts, each nullable, under same-named snake_case JSON
 * keys.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomBadge(
  @Json(name = "background_color") val background_color: String?,
  @Json(name = "font_color") val font_color: String?,
  @Json(name = "primary_text") val primary_text: CustomMultiLingualModel?,
  @Json(name = "secondary_text") val secondary_text: CustomMultiLingualModel?,
)
