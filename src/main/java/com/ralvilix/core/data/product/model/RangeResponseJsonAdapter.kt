/*
 * Maps RangeResponse to and from a JSON object holding four optional Double values. fromJson
 * accepts the keys in any order, ignores unknown ones and leaves absent ones null, so it never
 * fails because a field is missing. toJson writes all four keys in the order of options, using one
 * shared adapter for every field.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RangeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RangeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("maxValue", "minValue",
      "selectedMaxValue", "selectedMinValue")

  /**
   * The boxed Double type is used so that a JSON null can come back as null; this one instance
   * serves all four fields.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "maxValue")

  override fun toString(): String {
    // 35 is the exact result length: 21 prefix characters, 13 for the type name and one
    // parenthesis.
    val sb = StringBuilder(35)
    sb.append("GeneratedJsonAdapter(").append("RangeResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): RangeResponse {
    reader.beginObject()
    var maxValue: Double? = null
    var minValue: Double? = null
    var selectedMaxValue: Double? = null
    var selectedMinValue: Double? = null
    while (reader.hasNext()) {
      // The branch number is the key's position in options; for example, selectedMaxValue gives 2.
      when (reader.selectName(options)) {
        0 -> maxValue = nullableDoubleAdapter.fromJson(reader)
        1 -> minValue = nullableDoubleAdapter.fromJson(reader)
        2 -> selectedMaxValue = nullableDoubleAdapter.fromJson(reader)
        3 -> selectedMinValue = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Values pass through as read; the adapter never compares the minimum and maximum with each
    // other.
    return RangeResponse(
        maxValue = maxValue, minValue = minValue, selectedMaxValue = selectedMaxValue,
        selectedMinValue = selectedMinValue)
  }

  override fun toJson(writer: JsonWriter, value: RangeResponse?) {
    // Nulls must be handled by wrapping this adapter in nullSafe, since a null value throws here.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("maxValue")
    nullableDoubleAdapter.toJson(writer, value.maxValue)
    writer.name("minValue")
    nullableDoubleAdapter.toJson(writer, value.minValue)
    writer.name("selectedMaxValue")
    nullableDoubleAdapter.toJson(writer, value.selectedMaxValue)
    writer.name("selectedMinValue")
    nullableDoubleAdapter.toJson(writer, value.selectedMinValue)
    writer.endObject()
  }
}
