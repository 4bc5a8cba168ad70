/*
 * Converts a ResetPasswordRequestBody to and from a JSON object in which both token and password
 * are required strings. fromJson reads matching names into locals, skips any other name, and only
 * builds the body once the object has ended. A JSON null for either field throws unexpectedNull
 * while reading, and a key that is missing throws missingProperty when the body is built.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetPasswordRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPasswordRequestBody>() {

    /**
     * Index 0 is token and index 1 is password, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token",
        "password"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "token")

    override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordRequestBody)"

    override fun fromJson(reader: JsonReader): ResetPasswordRequestBody {
        reader.beginObject()
        var token: String? = null
        var password: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping the name together with its value keeps the reader positioned on the
                    // next pair.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
            }
        }
        reader.endObject()
        // For example, {"token":"t"} with no password reaches this point with password null and
        // throws missingProperty for password.
        return ResetPasswordRequestBody(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ResetPasswordRequestBody?) {
        // A null body throws here; use nullSafe to allow writing null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token").also { stringAdapter.toJson(writer, value_.token) }
        writer.name("password").also { stringAdapter.toJson(writer, value_.password) }
        writer.endObject()
    }
}
