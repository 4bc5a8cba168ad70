package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @generated
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "REDUNDANT_PROJECTION", "RedundantExplicitType")
class ContactDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ContactDetails>() {
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "email", "lastName",
      "mobile")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val mobileNumberAdapter: JsonAdapter<MobileNumber> =
      moshi.adapter(MobileNumber::class.java, emptySet(), "mobile")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ContactDetails").append(')')
  }

  override fun fromJson(reader: JsonReader): ContactDetails {
    var firstName: String? = null
    var email: String? = null
    var lastName: String? = null
    var mobile: MobileNumber? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)
        3 -> mobile = mobileNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile",
            "mobile", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContactDetails(
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ContactDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("mobile")
    mobileNumberAdapter.toJson(writer, value_.mobile)
    writer.endObject()
  }
}
