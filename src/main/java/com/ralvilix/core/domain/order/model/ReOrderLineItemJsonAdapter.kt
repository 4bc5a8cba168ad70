/*
 * Converts ReOrderLineItem to and from a JSON object with productId, skuId and quantity keys.
 * fromJson records in a bitmask which keys appeared. That mask decides whether it calls the plain
 * constructor or a cached reflective one that fills absent properties with defaults.
 */
package com.ralvilix.core.domain.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ReOrderLineItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReOrderLineItem>() {
  /**
   * Index order matches the branches in fromJson: 0 productId, 1 skuId, 2 quantity.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "skuId", "quantity")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "productId")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "quantity")

  /**
   * Concurrent first calls may each look the constructor up and overwrite this with an equivalent
   * one.
   */
  @Volatile
  private var constructorRef: Constructor<ReOrderLineItem>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReOrderLineItem").append(')') }

  override fun fromJson(reader: JsonReader): ReOrderLineItem {
    var productId: String? = null
    var skuId: String? = null
    var quantity: Int? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          productId = nullableStringAdapter.fromJson(reader)
          // A JSON null also clears the bit, so an explicit null is kept rather than replaced by
          // the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          skuId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          quantity = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields do not fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three low bits cleared means every key appeared. Example: only productId and quantity
    // give 0xfffffffa, so the else branch runs with the skuId bit still set.
    if (mask0 == 0xfffffff8.toInt()) {
      return ReOrderLineItem(
        productId = productId,
        skuId = skuId,
        quantity = quantity
      )
    } else {
      val localConstructorRef = this.constructorRef
      val constructor: Constructor<ReOrderLineItem> = localConstructorRef ?:
         ReOrderLineItem::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }

      // Set bits in mask0 tell the constructor which arguments to replace with the class defaults;
      // the trailing null fills the marker parameter.
      return constructor.newInstance(
        productId, skuId, quantity,
        mask0,
        null
      )
    }
  }

  /**
   * A null value throws; callers use nullSafe() to accept it. All three keys are written even when
   * values are null, subject to the writer's null handling.
   */
  override fun toJson(writer: JsonWriter, value_: ReOrderLineItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    nullableStringAdapter.toJson(writer, value_.productId)
    writer.name("skuId")
    nullableStringAdapter.toJson(writer, value_.skuId)
    writer.name("quantity")
    nullableIntAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }
}
