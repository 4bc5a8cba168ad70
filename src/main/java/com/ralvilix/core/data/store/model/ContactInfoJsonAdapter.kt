/*
 * Converts the ContactInfo JSON object to and from the model with Moshi, reading and writing the
 * nested location through a Location adapter. fromJson collects each recognized key into a local
 * and checks the required fields only after the object closes; toJson writes all seven keys in the
 * order given in options.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ContactInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContactInfo>() {
  /**
   * Each key's index here is its branch number in fromJson. The key "prefferred" is spelled the
   * same way as the model property it fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("addressLine1", "addressLine2",
      "area", "city", "country", "prefferred", "location")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "addressLine1")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "area")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "prefferred")

  private val nullableLocationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java,
      emptySet(), "location")

  /**
   * The capacity 33 is 21 prefix characters, 11 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ContactInfo").append(')') }

  override fun fromJson(reader: JsonReader): ContactInfo {
    reader.beginObject()
    var addressLine1: String? = null
    var addressLine2: String? = null
    var area: String? = null
    var city: String? = null
    var country: String? = null
    var preferred: Boolean? = null
    var loc: Location? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here, while the key is being read, and
        // the error names the field. Only area and location accept null.
        0 -> addressLine1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressLine1",
            "addressLine1", reader)
        1 -> addressLine2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressLine2",
            "addressLine2", reader)
        2 -> area = nullableStringAdapter.fromJson(reader)
        3 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city",
            reader)
        4 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        5 -> preferred = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prefferred",
            "prefferred", reader)
        6 -> loc = nullableLocationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is caught only here, after endObject. The checks run in
    // argument order, so {"city":"X"} fails on addressLine1 first.
    return ContactInfo(
        addressLine1 = addressLine1 ?: throw Util.missingProperty("addressLine1", "addressLine1",
            reader),
        addressLine2 = addressLine2 ?: throw Util.missingProperty("addressLine2", "addressLine2",
            reader),
        area = area,
        city = city ?: throw Util.missingProperty("city", "city", reader),
        country = country ?: throw Util.missingProperty("country", "country", reader),
        prefferred = preferred ?: throw Util.missingProperty("prefferred", "prefferred", reader),
        location = loc
    )
  }

  /**
   * Passing null throws, so an optional ContactInfo must be written through nullSafe. A null area
   * or location goes through the nullable adapters, and the writer's serializeNulls setting
   * decides whether those keys appear.
   */
  override fun toJson(writer: JsonWriter, value_: ContactInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("addressLine1")
    stringAdapter.toJson(writer, value_.addressLine1)
    writer.name("addressLine2")
    stringAdapter.toJson(writer, value_.addressLine2)
    writer.name("area")
    nullableStringAdapter.toJson(writer, value_.area)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("prefferred")
    booleanAdapter.toJson(writer, value_.prefferred)
    writer.name("location")
    nullableLocationAdapter.toJson(writer, value_.location)
    writer.endObject()
  }
}
