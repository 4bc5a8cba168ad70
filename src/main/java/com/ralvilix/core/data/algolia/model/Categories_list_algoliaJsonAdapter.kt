/*
 * Reads and writes Categories_list_algolia as a JSON object with the keys "value" and "count".
 * fromJson routes each key to a nullable String or Int adapter obtained from the given Moshi
 * instance. toJson writes both keys in a fixed order.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Categories_list_algoliaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Categories_list_algolia>() {
  /**
   * Position in this list is the index selectName returns: 0 for "value", 1 for "count".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "count")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "count")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("Categories_list_algolia").append(')') }

  public override fun fromJson(reader: JsonReader): Categories_list_algolia {
    // A key missing from the JSON leaves its field null, so {"count":3} yields value null and
    // count 3.
    var value_: String? = null
    var count: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = nullableStringAdapter.fromJson(reader)
        1 -> count = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Categories_list_algolia(
        value = value_,
        count = count
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Categories_list_algolia?) {
    if (value_ == null) {
      // A null object throws instead of being written as JSON null; wrap the adapter with
      // nullSafe() to allow it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("count")
    nullableIntAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
