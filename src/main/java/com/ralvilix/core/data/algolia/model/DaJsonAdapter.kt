/*
 * Uses Moshi to convert between Da instances and JSON objects with the keys value, matchLevel and
 * matchedWords. fromJson walks the object once and matches each key against a prebuilt options
 * table. It hands each value to a child adapter and builds Da from whatever was found. toJson
 * writes the three names in a fixed order. Both child adapters come from the Moshi instance passed
 * to the constructor.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Da>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "matchLevel",
      "matchedWords")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "value")

  private val matchedWordsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "matchedWords")

  /**
   * The capacity of 24 is the exact length of the result: 21 characters of prefix, 2 for Da and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(24) {
      append("GeneratedJsonAdapter(").append("Da").append(')') }

  override fun fromJson(reader: JsonReader): Da {
    reader.beginObject()
    var value__: String? = null
    var matchLevel: String? = null
    var matchedWords: List<String>? = null
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so 0, 1 and 2 follow the order value,
      // matchLevel, matchedWords. Keys missing from the input leave their variable null.
      when (reader.selectName(options)) {
        0 -> value__ = stringAdapter.fromJson(reader)
        1 -> matchLevel = stringAdapter.fromJson(reader)
        2 -> matchedWords = matchedWordsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Da(
        value = value__,
        matchLevel = matchLevel,
        matchedWords = matchedWords
    )
  }

  override fun toJson(writer: JsonWriter, value_: Da?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("matchLevel")
    stringAdapter.toJson(writer, value_.matchLevel)
    writer.name("matchedWords")
    matchedWordsAdapter.toJson(writer, value_.matchedWords)
    writer.endObject()
  }
}
