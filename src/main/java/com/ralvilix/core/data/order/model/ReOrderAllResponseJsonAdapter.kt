/*
 * Maps JSON objects to and from ReOrderAllResponse while honoring the data class's default
 * parameter values. fromJson records in a bit mask which keys were present. When both keys were
 * present it calls the constructor directly; otherwise it calls the Kotlin defaults constructor
 * through reflection, found once and cached.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReOrderAllResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReOrderAllResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "failedProducts")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "status")

  private val nullableListOfFailedProductResponseAdapter:
      JsonAdapter<List<FailedProductResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      FailedProductResponse::class.java), emptySet(), "failedProducts")

  /**
   * Volatile, so a constructor cached by one thread is visible to others; concurrent first calls
   * may each look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ReOrderAllResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ReOrderAllResponse").append(')') }

  override fun fromJson(reader: JsonReader): ReOrderAllResponse {
    reader.beginObject()
    var status: Boolean? = null
    var failedProducts: List<FailedProductResponse>? = null
    // Every bit starts set, meaning "use the default." Reading a key clears its bit, bit 0 for
    // status and bit 1 for failedProducts, even when the JSON value is null.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          status = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          failedProducts = this.nullableListOfFailedProductResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both bits cleared the mask is 0xfffffffc. With only status present the mask is
    // 0xfffffffe, so bit 1 stays set and failedProducts takes its default on the reflective path.
    return if (mask0 == 0xfffffffc.toInt()) {
      ReOrderAllResponse(
          status = status,
          failedProducts = failedProducts
      )
    } else {
      // The defaults constructor takes the two fields, then the int mask, then a marker argument
      // that is passed as null.
      val localConstructor: Constructor<ReOrderAllResponse> = this.constructorRef ?:
          ReOrderAllResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          status,
          failedProducts,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ReOrderAllResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    this.nullableBooleanAdapter.toJson(writer, value_.status)
    writer.name("failedProducts")
    this.nullableListOfFailedProductResponseAdapter.toJson(writer, value_.failedProducts)
    writer.endObject()
  }
}
