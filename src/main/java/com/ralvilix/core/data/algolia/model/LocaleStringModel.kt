/*
 * Holds value, matchLevel and matchedWords from JSON, all nullable; the word list may itself
 * contain null entries.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocaleStringModel(
    @Json(name = "value")
    val value: String?,
    @Json(name = "matchLevel")
    val matchLevel: String?,
    @Json(name = "matchedWords")
    val matchedWords: List<String?>?
)
