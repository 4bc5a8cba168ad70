/*
 * Maps JSON objects to and from Shipment. Three optional string fields share one String adapter,
 * and newAddress uses a Boolean adapter. fromJson assigns each recognized key's value to a local,
 * discards unknown keys and builds the Shipment once the object closes, so absent keys stay null.
 * toJson writes all four names in table order.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShipmentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Shipment>() {
  /**
   * selectName returns indices 0 to 3 in this order, and the branches in fromJson rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("addressId", "newAddress",
      "shipmentId", "shippingMethod")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "addressId")

  /**
   * The boxed Boolean type lets a missing or null newAddress stay null instead of becoming false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "newAddress")

  /**
   * 30 is the exact length of GeneratedJsonAdapter(Shipment), counted as 21 + 8 + 1 characters.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Shipment").append(')') }

  override fun fromJson(reader: JsonReader): Shipment {
    reader.beginObject()
    var addressId: String? = null
    var newAddress: Boolean? = null
    var shipmentId: String? = null
    var shippingMethod: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> addressId = this.nullableStringAdapter.fromJson(reader)
        1 -> newAddress = this.nullableBooleanAdapter.fromJson(reader)
        2 -> shipmentId = this.nullableStringAdapter.fromJson(reader)
        3 -> shippingMethod = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Shipment(
        addressId = addressId,
        newAddress = newAddress,
        shipmentId = shipmentId,
        shippingMethod = shippingMethod,
    )
  }

  override fun toJson(writer: JsonWriter, value_: Shipment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("addressId")
    this.nullableStringAdapter.toJson(writer, value_.addressId)
    writer.name("newAddress")
    this.nullableBooleanAdapter.toJson(writer, value_.newAddress)
    writer.name("shipmentId")
    this.nullableStringAdapter.toJson(writer, value_.shipmentId)
    writer.name("shippingMethod")
    this.nullableStringAdapter.toJson(writer, value_.shippingMethod)
    writer.endObject()
  }
}
