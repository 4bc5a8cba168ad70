/*
 * Holds one nullable string for each of the JSON keys "ar" and "en".
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultiLingualDataModel(
    @Json(name = "ar")
    val ar: String?,

    @Json(name = "en")
    val en: String?
)
