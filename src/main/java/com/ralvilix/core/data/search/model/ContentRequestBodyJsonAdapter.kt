/*
 * Reads and writes ContentRequestBody, whose single "url" field is required. fromJson skips
 * unknown names and fails both on an explicit null url and on an object with no url at all.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ContentRequestBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ContentRequestBody").append(')')
  }

  override fun fromJson(reader: JsonReader): ContentRequestBody {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once; if the name repeats, the last value wins.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "url" never appeared, url is still null here, so missingProperty is thrown after the
    // object is closed.
    return ContentRequestBody(
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * The url is written through the non-null string adapter; a null value object throws first.
   */
  override fun toJson(writer: JsonWriter, value_: ContentRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
