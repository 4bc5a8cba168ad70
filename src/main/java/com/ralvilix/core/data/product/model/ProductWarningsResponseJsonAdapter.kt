/*
 * Reads and writes ProductWarningsResponse as a JSON object with two optional strings. fromJson
 * takes the keys in any order, fills errorCode and errorMessage using one shared string adapter,
 * and skips any other key. Both fields may be null, so a missing field never makes it fail. toJson
 * writes both keys back in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductWarningsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductWarningsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorCode", "errorMessage")

  /**
   * One nullable string adapter is used for both fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorCode")

  override fun toString(): String {
    // 45 is the exact result length: 21 prefix characters, 23 for the type name and one
    // parenthesis.
    val sb = StringBuilder(45)
    sb.append("GeneratedJsonAdapter(").append("ProductWarningsResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): ProductWarningsResponse {
    reader.beginObject()
    var errorCode: String? = null
    var errorMessage: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorCode = nullableStringAdapter.fromJson(reader)
        1 -> errorMessage = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} yields a response with both fields null.
    return ProductWarningsResponse(errorCode = errorCode, errorMessage = errorMessage)
  }

  override fun toJson(writer: JsonWriter, value: ProductWarningsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    nullableStringAdapter.toJson(writer, value.errorCode)
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value.errorMessage)
    writer.endObject()
  }
}
