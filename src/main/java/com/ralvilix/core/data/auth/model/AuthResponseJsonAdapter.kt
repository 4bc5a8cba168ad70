/*
 * Converts AuthResponse to and from a JSON object with four string members, where the JSON name
 * "token" maps to the authToken property. fromJson collects values in any key order, then builds
 * the object with a direct constructor call, since no mask or defaults are involved. refreshToken,
 * token and username are required and name is optional; toJson writes all four in a fixed order.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "refreshToken", "token",
            "username")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "refreshToken")

    /**
     * Capacity 34 is 21 for the prefix, 12 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AuthResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthResponse {
        var name: String? = null
        var refreshToken: String? = null
        var authToken: String? = null
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
                        "refreshToken", reader)

                // The error names both the property authToken and its JSON name token.
                2 -> authToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authToken", "token", reader)

                3 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required value still null here means its key never appeared. For example, an object
        // with only "name" fails on refreshToken first, since the arguments are checked in order.
        return AuthResponse(
                name = name,
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
                authToken = authToken ?: throw Util.missingProperty("authToken", "token", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        // Written under "token" so the output reads back through the same name mapping.
        writer.name("token")
        stringAdapter.toJson(writer, value_.authToken)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }
}
