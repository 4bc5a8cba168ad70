/*
 * Maps RemovedItemsResponse to and from a JSON object with five optional strings and two optional
 * integers. fromJson matches each key to its position in options and sends strings and integers to
 * two shared adapters. It skips unknown keys, and since every field is nullable it never fails
 * because a key is missing. toJson writes all seven keys back in the order of options.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RemovedItemsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RemovedItemsResponse>() {
  /**
   * Positions 0 to 4 are string fields and 5 and 6 are integers, matching the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "skuId", "name",
      "imageUrl", "errorCode", "quantity", "seqNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "productId")

  /**
   * The boxed Int type lets quantity and seqNumber come back as null when the JSON holds null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "quantity")

  override fun toString(): String {
    // 42 is the exact result length: 21 prefix characters, 20 for the type name and one
    // parenthesis.
    val sb = StringBuilder(42)
    sb.append("GeneratedJsonAdapter(").append("RemovedItemsResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): RemovedItemsResponse {
    reader.beginObject()
    var productId: String? = null
    var skuId: String? = null
    var name: String? = null
    var imageUrl: String? = null
    var errorCode: String? = null
    var quantity: Int? = null
    var seqNumber: Int? = null
    while (reader.hasNext()) {
      // If a key repeats, its later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> productId = nullableStringAdapter.fromJson(reader)
        1 -> skuId = nullableStringAdapter.fromJson(reader)
        2 -> name = nullableStringAdapter.fromJson(reader)
        3 -> imageUrl = nullableStringAdapter.fromJson(reader)
        4 -> errorCode = nullableStringAdapter.fromJson(reader)
        5 -> quantity = nullableIntAdapter.fromJson(reader)
        6 -> seqNumber = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every constructor argument may be null, so an empty object {} yields a response with all
    // seven fields null.
    return RemovedItemsResponse(productId = productId, skuId = skuId, name = name,
        imageUrl = imageUrl, errorCode = errorCode, quantity = quantity, seqNumber = seqNumber)
  }

  override fun toJson(writer: JsonWriter, value: RemovedItemsResponse?) {
    // A null value throws here, so callers must wrap this adapter in nullSafe to allow nulls.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    nullableStringAdapter.toJson(writer, value.productId)
    writer.name("skuId")
    nullableStringAdapter.toJson(writer, value.skuId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("errorCode")
    nullableStringAdapter.toJson(writer, value.errorCode)
    // quantity and seqNumber go through the integer adapter, so they are written as JSON numbers.
    writer.name("quantity")
    nullableIntAdapter.toJson(writer, value.quantity)
    writer.name("seqNumber")
    nullableIntAdapter.toJson(writer, value.seqNumber)
    writer.endObject()
  }
}
