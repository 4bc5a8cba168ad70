/*
 * Converts ReOrderRequest to and from JSON with lineItems and storeId keys. The list is handled by
 * whatever adapter Moshi resolves for List<ReOrderLineItem>. fromJson tracks present keys in a
 * bitmask to choose between the plain constructor and a cached reflective one.
 */
package com.ralvilix.core.domain.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ReOrderRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReOrderRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lineItems", "storeId")

  private val nullableListOfReOrderLineItemAdapter: JsonAdapter<List<ReOrderLineItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReOrderLineItem::class.java),
      emptySet(), "lineItems")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "storeId")

  /**
   * Shared cache for the reflective constructor; a race on first use only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ReOrderRequest>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ReOrderRequest").append(')') }

  override fun fromJson(reader: JsonReader): ReOrderRequest {
    var lineItems: List<ReOrderLineItem>? = null
    var storeId: String? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          lineItems = nullableListOfReOrderLineItemAdapter.fromJson(reader)
          // An explicit "lineItems": null clears the bit too, so the parsed null is passed through
          // as given.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          storeId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unrecognised keys are consumed and ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both low bits cleared means both keys appeared. A body with only storeId gives 0xfffffffd,
    // leaving bit 0 set, so lineItems takes its null default through the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      return ReOrderRequest(
        lineItems = lineItems,
        storeId = storeId
      )
    } else {
      val localConstructorRef = this.constructorRef
      val constructor: Constructor<ReOrderRequest> = localConstructorRef ?:
         ReOrderRequest::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }

      // Set bits in mask0 mark arguments Kotlin replaces with their declared defaults; null fills
      // the marker parameter.
      return constructor.newInstance(
        lineItems, storeId,
        mask0,
        null
      )
    }
  }

  /**
   * A null request throws; wrap with nullSafe() to accept it. Both keys are always written, with
   * null handling left to the writer.
   */
  override fun toJson(writer: JsonWriter, value_: ReOrderRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lineItems")
    nullableListOfReOrderLineItemAdapter.toJson(writer, value_.lineItems)
    writer.name("storeId")
    nullableStringAdapter.toJson(writer, value_.storeId)
    writer.endObject()
  }
}
