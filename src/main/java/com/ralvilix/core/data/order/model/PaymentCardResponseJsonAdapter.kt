/*
 * Maps JSON objects to and from PaymentCardResponse, treating all five card fields as optional
 * strings. fromJson reads keys in any order, matches each against the options table and keeps its
 * value in a local, then builds the response once the object closes. toJson writes the same five
 * names in table order. Absent keys stay null, unknown keys are discarded, and a repeated key
 * keeps its last value.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentCardResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentCardResponse>() {
  /**
   * selectName returns a key's position in this list, so the order of these names must match the 0
   * to 4 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardType", "cardNumber",
      "cardHolderName", "expirationMonth", "expirationYear")

  /**
   * One String adapter is looked up once and shared by all five fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cardType")

  /**
   * Capacity 41 is the exact length of GeneratedJsonAdapter(PaymentCardResponse), counted as 21 +
   * 19 + 1 characters.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PaymentCardResponse").append(')') }

  override fun fromJson(reader: JsonReader): PaymentCardResponse {
    reader.beginObject()
    var cardType: String? = null
    var cardNumber: String? = null
    var cardHolderName: String? = null
    var expirationMonth: String? = null
    var expirationYear: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> cardType = this.nullableStringAdapter.fromJson(reader)
        1 -> cardNumber = this.nullableStringAdapter.fromJson(reader)
        2 -> cardHolderName = this.nullableStringAdapter.fromJson(reader)
        3 -> expirationMonth = this.nullableStringAdapter.fromJson(reader)
        4 -> expirationYear = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentCardResponse(
        cardType = cardType,
        cardNumber = cardNumber,
        cardHolderName = cardHolderName,
        expirationMonth = expirationMonth,
        expirationYear = expirationYear,
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentCardResponse?) {
    // A null value is rejected here, so callers that must write a null card need to use nullSafe()
    // on this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardType")
    this.nullableStringAdapter.toJson(writer, value_.cardType)
    writer.name("cardNumber")
    this.nullableStringAdapter.toJson(writer, value_.cardNumber)
    writer.name("cardHolderName")
    this.nullableStringAdapter.toJson(writer, value_.cardHolderName)
    writer.name("expirationMonth")
    this.nullableStringAdapter.toJson(writer, value_.expirationMonth)
    writer.name("expirationYear")
    this.nullableStringAdapter.toJson(writer, value_.expirationYear)
    writer.endObject()
  }
}
