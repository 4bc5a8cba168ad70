/*
 * Converts SingleQuantityPriceResponse to and from a JSON object whose only known key is
 * grossPrice, read and written through a boxed Double adapter so null stays null. Other keys are
 * skipped, a missing grossPrice yields null, and toJson throws on a null value.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SingleQuantityPriceResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SingleQuantityPriceResponse>() {
  private val options: Options = Options.of("grossPrice")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "grossPrice")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("SingleQuantityPriceResponse").append(')')
      } 

  override fun fromJson(reader: JsonReader): SingleQuantityPriceResponse {
    var grossPrice: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 only for grossPrice; any other name falls to -1, where skipName and
      // skipValue consume the whole entry.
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
    return SingleQuantityPriceResponse(
        grossPrice = grossPrice
    )
  }

  override fun toJson(writer: JsonWriter, value_: SingleQuantityPriceResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("grossPrice")
    nullableDoubleAdapter.toJson(writer, value_.grossPrice)
    writer.endObject()
  }
}
