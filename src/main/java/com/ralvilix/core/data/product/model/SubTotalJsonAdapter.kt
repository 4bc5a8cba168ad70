/*
 * Converts SubTotal to and from a JSON object whose only known key is grossPrice, using a boxed
 * Double adapter so JSON null maps to a null property. Unknown keys are skipped, a missing
 * grossPrice yields null, and a repeated key keeps the last value read.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubTotalJsonAdapter(moshi: Moshi) : JsonAdapter<SubTotal>() {
  private val options: Options = Options.of("grossPrice")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "grossPrice")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SubTotal").append(')') }

  override fun fromJson(reader: JsonReader): SubTotal {
    var grossPrice: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> grossPrice = nullableDoubleAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SubTotal(
        grossPrice = grossPrice
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubTotal?) {
    // A null SubTotal is refused rather than written as JSON null; wrap this adapter with
    // nullSafe() when the value may be absent.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("grossPrice")
    nullableDoubleAdapter.toJson(writer, value_.grossPrice)
    writer.endObject()
  }
}
