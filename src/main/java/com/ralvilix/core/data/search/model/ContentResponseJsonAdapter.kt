/*
 * Converts ContentResponse, with its two optional strings, to and from JSON. Both fields share one
 * nullable string adapter. Names other than pageType and catalogItemId are skipped. No presence
 * mask is kept, so a missing field is simply null.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ContentResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pageType", "catalogItemId")

  /**
   * One adapter serves both fields because both are nullable strings; the "pageType" argument only
   * labels the lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "pageType")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ContentResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ContentResponse {
    var pageType: String? = null
    var catalogItemId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null and an absent name both leave the field null; a repeated name
        // keeps its last value.
        0 -> pageType = nullableStringAdapter.fromJson(reader)
        1 -> catalogItemId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor is always called with both arguments given, so any absent field reaches it
    // as null and not as a constructor default.
    return ContentResponse(
        pageType = pageType,
        catalogItemId = catalogItemId,
    )
  }

  /**
   * A null value throws; otherwise both names are always written in order.
   */
  override fun toJson(writer: JsonWriter, value_: ContentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pageType")
    nullableStringAdapter.toJson(writer, value_.pageType)
    writer.name("catalogItemId")
    nullableStringAdapter.toJson(writer, value_.catalogItemId)
    writer.endObject()
  }
}
