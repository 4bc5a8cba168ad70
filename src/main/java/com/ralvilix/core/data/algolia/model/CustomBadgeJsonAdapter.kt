/*
 * Converts CustomBadge to and from a JSON object with four keys. One nullable String adapter
 * serves both color fields, and one nullable CustomMultiLingualModel adapter serves both text
 * fields. Both adapters come from the Moshi instance passed in, so its registered adapter for
 * CustomMultiLingualModel decides how the texts are parsed. fromJson accepts keys in any order and
 * skips unknown ones. toJson always writes all four keys.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CustomBadgeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomBadge>() {
  /**
   * The list order sets the indices that selectName returns, so the when branches in fromJson must
   * follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("background_color",
      "font_color", "primary_text", "secondary_text")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "background_color")

  private val nullableCustomMultiLingualModelAdapter: JsonAdapter<CustomMultiLingualModel?> =
      moshi.adapter(CustomMultiLingualModel::class.java, emptySet(), "primary_text")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CustomBadge").append(')') }

  public override fun fromJson(reader: JsonReader): CustomBadge {
    // A missing key leaves its field null, and a repeated key keeps the last value read.
    var background_color: String? = null
    var font_color: String? = null
    var primary_text: CustomMultiLingualModel? = null
    var secondary_text: CustomMultiLingualModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> background_color = nullableStringAdapter.fromJson(reader)
        1 -> font_color = nullableStringAdapter.fromJson(reader)
        2 -> primary_text = nullableCustomMultiLingualModelAdapter.fromJson(reader)
        3 -> secondary_text = nullableCustomMultiLingualModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomBadge(
        background_color = background_color,
        font_color = font_color,
        primary_text = primary_text,
        secondary_text = secondary_text
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CustomBadge?) {
    // Writing a null badge throws, so callers that write optional badges need the nullSafe()
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value_.background_color)
    writer.name("font_color")
    nullableStringAdapter.toJson(writer, value_.font_color)
    writer.name("primary_text")
    nullableCustomMultiLingualModelAdapter.toJson(writer, value_.primary_text)
    writer.name("secondary_text")
    nullableCustomMultiLingualModelAdapter.toJson(writer, value_.secondary_text)
    writer.endObject()
  }
}
