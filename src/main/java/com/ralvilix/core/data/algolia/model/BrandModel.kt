/*
 * Holds a brand's optional multilingual name, read from the JSON key "name".
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandModel(
    @Json(name = "name")
    val name: MultiLingualDataModel?
)
