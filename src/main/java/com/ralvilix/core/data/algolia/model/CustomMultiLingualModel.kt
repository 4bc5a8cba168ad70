/*
 * Models text that is either a plain nullable string (StringData) or an object with optional ar,
 * en and zh strings (MultiLingualModel), each defaulting to null.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class CustomMultiLingualModel {
  data class StringData(val value: String?) : CustomMultiLingualModel()

  @JsonClass(generateAdapter = true)
  data class MultiLingualModel(
    @Json(name = "ar") val ar: String? = null,
    @Json(name = "en") val en: String? = null,
    @Json(name = "zh") val zh: String? = null,
  ) : CustomMultiLingualModel()
}
