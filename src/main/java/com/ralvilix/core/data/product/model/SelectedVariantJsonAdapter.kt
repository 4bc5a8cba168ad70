/*
 * Converts SelectedVariant to and from JSON with Moshi, reading code, colorIdentified, itemId and
 * name and skipping every other key. All four are nullable and no mask is kept, so a missing key
 * just passes null to the constructor. toJson hands each property to its adapter in a fixed order
 * and throws on a null SelectedVariant.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SelectedVariantJsonAdapter(moshi: Moshi) : JsonAdapter<SelectedVariant>() {
  private val options: Options = Options.of("code", "colorIdentified", "itemId", "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "code")

  /**
   * javaObjectType asks for boxed Boolean, so a JSON null reads as null instead of failing as a
   * primitive would.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "colorIdentified")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SelectedVariant").append(')') }

  override fun fromJson(reader: JsonReader): SelectedVariant {
    var code: String? = null
    var colorIdentified: Boolean? = null
    var itemId: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; unknown keys are consumed as name plus value
      // so the reader lands on the next entry.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> code = nullableStringAdapter.fromJson(reader)
        1 -> colorIdentified = nullableBooleanAdapter.fromJson(reader)
        2 -> itemId = nullableStringAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SelectedVariant(
        code = code,
        colorIdentified = colorIdentified,
        itemId = itemId,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: SelectedVariant?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("colorIdentified")
    nullableBooleanAdapter.toJson(writer, value_.colorIdentified)
    writer.name("itemId")
    nullableStringAdapter.toJson(writer, value_.itemId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
