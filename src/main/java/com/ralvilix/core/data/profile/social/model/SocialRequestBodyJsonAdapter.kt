/*
 * Converts SocialRequestBody to and from a JSON object with three required string keys, and one
 * String adapter serves all three. fromJson accepts the keys in any order and skips unknown ones.
 * It throws at once on a JSON null, and after the object closes it throws for any key that never
 * appeared. toJson writes the three keys in a fixed order.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SocialRequestBody>() {
  /**
   * Indexes 0 to 2 here match the branches in fromJson; any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("externalIdentifier", "authSource",
      "accessToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "externalIdentifier")

  /**
   * 39 is the exact length of the built string.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SocialRequestBody").append(')')
  }

  override fun fromJson(reader: JsonReader): SocialRequestBody {
    var externalIdentifier: String? = null
    var authSource: String? = null
    var accessToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws immediately; an absent key is caught by missingProperty after the
        // loop.
        0 -> externalIdentifier = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("externalIdentifier", "externalIdentifier", reader)
        1 -> authSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authSource",
            "authSource", reader)
        2 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
            "accessToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required and none has a default, so the constructor is called directly
    // with no mask or reflection.
    return SocialRequestBody(
        externalIdentifier = externalIdentifier ?: throw Util.missingProperty("externalIdentifier",
            "externalIdentifier", reader),
        authSource = authSource ?: throw Util.missingProperty("authSource", "authSource", reader),
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
            reader)
    )
  }

  /**
   * Throws on null; wrap with nullSafe() to write nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: SocialRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalIdentifier")
    stringAdapter.toJson(writer, value_.externalIdentifier)
    writer.name("authSource")
    stringAdapter.toJson(writer, value_.authSource)
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.endObject()
  }
}
