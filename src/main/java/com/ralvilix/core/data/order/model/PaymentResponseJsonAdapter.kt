/*
 * Maps JSON objects to and from PaymentResponse. The payment method is a string, while the loyalty
 * and card parts are nested objects handled by their own adapters, taken from the same Moshi
 * instance. fromJson fills three locals as matching keys appear, skips unknown keys and builds the
 * response after the object closes, leaving absent parts null. toJson writes all three names in a
 * fixed order.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentMethod", "loyalty",
      "paymentCard")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentMethod")

  /**
   * The nested adapters are resolved once, at construction, so creating this adapter needs Moshi
   * to already provide adapters for LoyaltyRedeemedResponse and PaymentCardResponse.
   */
  private val nullableLoyaltyRedeemedResponseAdapter:
      JsonAdapter<LoyaltyRedeemedResponse?> = moshi.adapter(LoyaltyRedeemedResponse::class.java,
      emptySet(), "loyalty")

  private val nullablePaymentCardResponseAdapter: JsonAdapter<PaymentCardResponse?> =
      moshi.adapter(PaymentCardResponse::class.java, emptySet(), "paymentCard")

  /**
   * 37 is the exact length of GeneratedJsonAdapter(PaymentResponse), counted as 21 + 15 + 1
   * characters.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PaymentResponse").append(')') }

  override fun fromJson(reader: JsonReader): PaymentResponse {
    reader.beginObject()
    var paymentMethod: String? = null
    var loyalty: LoyaltyRedeemedResponse? = null
    var paymentCard: PaymentCardResponse? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> paymentMethod = this.nullableStringAdapter.fromJson(reader)
        // The nested adapter consumes the whole loyalty object here, before the loop reads the
        // next key.
        1 -> loyalty = this.nullableLoyaltyRedeemedResponseAdapter.fromJson(reader)
        2 -> paymentCard = this.nullablePaymentCardResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentResponse(
        paymentMethod = paymentMethod,
        loyalty = loyalty,
        paymentCard = paymentCard,
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentMethod")
    this.nullableStringAdapter.toJson(writer, value_.paymentMethod)
    writer.name("loyalty")
    this.nullableLoyaltyRedeemedResponseAdapter.toJson(writer, value_.loyalty)
    writer.name("paymentCard")
    this.nullablePaymentCardResponseAdapter.toJson(writer, value_.paymentCard)
    writer.endObject()
  }
}
