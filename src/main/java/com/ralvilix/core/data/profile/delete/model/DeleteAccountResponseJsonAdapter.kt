/*
 * Moshi adapter that reads and writes DeleteAccountResponse as a JSON object with one "status"
 * field. fromJson records in a bit mask which fields were seen. If every field was seen, it calls
 * the constructor directly. Otherwise it calls the defaults constructor, found by reflection and
 * cached in constructorRef.
 */
package com.ralvilix.core.data.profile.delete.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteAccountResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeleteAccountResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<DeleteAccountResponse>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DeleteAccountResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): DeleteAccountResponse? {
    var status: Boolean? = null
    // Each cleared bit marks a parameter read from the JSON; -1 means none have been read yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 0 for status, so -1 becomes 0xfffffffe even when the JSON value is null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only when "status" appeared, so no default is needed.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DeleteAccountResponse(
          status = status
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DeleteAccountResponse> = this.constructorRef ?:
          DeleteAccountResponse::class.java.getDeclaredConstructor(
          Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits tell the synthetic constructor which arguments take their defaults; here mask -1
      // leaves bit 0 set, so status gets its default null.
      return localConstructor.newInstance(
          status,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DeleteAccountResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableBooleanAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
