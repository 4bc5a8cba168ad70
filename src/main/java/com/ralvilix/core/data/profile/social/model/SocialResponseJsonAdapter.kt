/*
 * Converts SocialResponse to and from JSON with the keys username and userExist. username may be
 * null or absent, but userExist must be present and non-null or fromJson throws. Unknown keys are
 * skipped, and toJson writes both keys in order.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SocialResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("username", "userExist")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "username")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "userExist")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SocialResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): SocialResponse {
    var username: String? = null
    // This is boxed and starts as null so that a missing key can be told apart from false and
    // reported by missingProperty.
    var userExist: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Both a JSON null and a missing key leave username null.
        0 -> username = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null throws here rather than falling back to a value.
        1 -> userExist = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userExist",
            "userExist", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SocialResponse(
        username = username,
        userExist = userExist ?: throw Util.missingProperty("userExist", "userExist", reader)
    )
  }

  /**
   * Throws on null; use nullSafe() for nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: SocialResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("userExist")
    booleanAdapter.toJson(writer, value_.userExist)
    writer.endObject()
  }
}
