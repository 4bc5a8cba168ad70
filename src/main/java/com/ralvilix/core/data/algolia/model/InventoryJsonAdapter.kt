/*
 * Maps Inventory to and from a JSON object with eight keys. Three child adapters from Moshi, for
 * Boolean, Int and String, are each shared by every field of that type. The four boolean fields go
 * through booleanAdapter and the three string fields through stringAdapter. fromJson starts every
 * field at null and fills only the keys it sees. toJson gives all eight names to the writer in
 * declared order.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InventoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Inventory>() {
  /**
   * The order here fixes the indexes fromJson uses: in_stock is 0 and store_id is 7. Reordering
   * these names without renumbering the when branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("in_stock", "is_low_stock",
      "quantity", "sold_count", "sold_count_30days", "pre_order", "perpetual", "store_id")

  /**
   * javaObjectType asks for the boxed java.lang.Boolean, whose adapter can yield null to match the
   * nullable fields. The Int adapter below works the same way.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "in_stock")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "quantity")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sold_count")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Inventory").append(')') }

  override fun fromJson(reader: JsonReader): Inventory {
    reader.beginObject()
    var in_stock: Boolean? = null
    var is_low_stock: Boolean? = null
    var quantity: Int? = null
    var sold_count: String? = null
    var sold_count_30days: String? = null
    var pre_order: Boolean? = null
    var perpetual: Boolean? = null
    var store_id: String? = null
    while (reader.hasNext()) {
      // For example, {"quantity":5,"color":"red"} selects index 2 and stores 5. color then returns
      // -1, so its name and value are both skipped, and the other seven fields stay null.
      when (reader.selectName(options)) {
        0 -> in_stock = booleanAdapter.fromJson(reader)
        1 -> is_low_stock = booleanAdapter.fromJson(reader)
        2 -> quantity = intAdapter.fromJson(reader)
        3 -> sold_count = stringAdapter.fromJson(reader)
        4 -> sold_count_30days = stringAdapter.fromJson(reader)
        5 -> pre_order = booleanAdapter.fromJson(reader)
        6 -> perpetual = booleanAdapter.fromJson(reader)
        7 -> store_id = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Inventory(
        in_stock = in_stock,
        is_low_stock = is_low_stock,
        quantity = quantity,
        sold_count = sold_count,
        sold_count_30days = sold_count_30days,
        pre_order = pre_order,
        perpetual = perpetual,
        store_id = store_id
    )
  }

  override fun toJson(writer: JsonWriter, value_: Inventory?) {
    // Null input is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("in_stock")
    booleanAdapter.toJson(writer, value_.in_stock)
    writer.name("is_low_stock")
    booleanAdapter.toJson(writer, value_.is_low_stock)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("sold_count")
    stringAdapter.toJson(writer, value_.sold_count)
    writer.name("sold_count_30days")
    stringAdapter.toJson(writer, value_.sold_count_30days)
    writer.name("pre_order")
    booleanAdapter.toJson(writer, value_.pre_order)
    writer.name("perpetual")
    booleanAdapter.toJson(writer, value_.perpetual)
    writer.name("store_id")
    stringAdapter.toJson(writer, value_.store_id)
    writer.endObject()
  }
}
