package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @generated
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "REDUNDANT_PROJECTION", "RedundantExplicitType")
class AppliedCouponResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AppliedCouponResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("couponCode", "couponId",
      "discountAmount", "discountPercentage", "message", "promotionId", "promotionTitle")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "couponCode")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "discountAmount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AppliedCouponResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): AppliedCouponResponse {
    var couponCode: String? = null
    var couponId: String? = null
    var discountAmount: Double? = null
    var discountPercentage: Double? = null
    var message: String? = null
    var promotionId: String? = null
    var promotionTitle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> couponCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponCode",
            "couponCode", reader)
        1 -> couponId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponId",
            "couponId", reader)
        2 -> discountAmount = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("discountAmount", "discountAmount", reader)
        3 -> discountPercentage = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("discountPercentage", "discountPercentage", reader)
        4 -> message = nullableStringAdapter.fromJson(reader)
        5 -> promotionId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("promotionId", "promotionId", reader)
        6 -> promotionTitle = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("promotionTitle", "promotionTitle", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AppliedCouponResponse(
        couponCode = couponCode ?: throw Util.missingProperty("couponCode", "couponCode", reader),
        couponId = couponId ?: throw Util.missingProperty("couponId", "couponId", reader),
        discountAmount = discountAmount ?: throw Util.missingProperty("discountAmount",
            "discountAmount", reader),
        discountPercentage = discountPercentage ?: throw Util.missingProperty("discountPercentage",
            "discountPercentage", reader),
        message = message,
        promotionId = promotionId ?: throw Util.missingProperty("promotionId", "promotionId",
            reader),
        promotionTitle = promotionTitle ?: throw Util.missingProperty("promotionTitle",
            "promotionTitle", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppliedCouponResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("couponCode")
    stringAdapter.toJson(writer, value_.couponCode)
    writer.name("couponId")
    stringAdapter.toJson(writer, value_.couponId)
    writer.name("discountAmount")
    doubleAdapter.toJson(writer, value_.discountAmount)
    writer.name("discountPercentage")
    doubleAdapter.toJson(writer, value_.discountPercentage)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("promotionId")
    stringAdapter.toJson(writer, value_.promotionId)
    writer.name("promotionTitle")
    stringAdapter.toJson(writer, value_.promotionTitle)
    writer.endObject()
  }
}
