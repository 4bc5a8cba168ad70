/*
 * Body of the content-type call: the shop web address to look up.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentRequestBody(
    @Json(name = "url") val url: String
)
