/*
 * Converts a RegisterResponse to and from a JSON object whose three fields are all optional
 * strings handled by a single nullable adapter. A missing key and an explicit JSON null both leave
 * the field null, so fromJson never fails on absent data.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegisterResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterResponse>() {

    /**
     * The when branches 0 to 2 depend on this order of names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName", "userId")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "firstName")

    override fun toString(): String = "GeneratedJsonAdapter(RegisterResponse)"

    override fun fromJson(reader: JsonReader): RegisterResponse {
        reader.beginObject()

        var firstName: String? = null
        var lastName: String? = null
        var userId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> firstName = nullableStringAdapter.fromJson(reader)
                1 -> lastName = nullableStringAdapter.fromJson(reader)
                2 -> userId = nullableStringAdapter.fromJson(reader)
            }
        }

        reader.endObject()
        // For example, {"userId":"7"} produces firstName and lastName as null and userId as "7".
        return RegisterResponse(firstName = firstName, lastName = lastName, userId = userId)
    }

    override fun toJson(writer: JsonWriter, value_: RegisterResponse?) {
        // Null input is rejected; nullSafe must wrap the adapter to write a null response.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName").also { nullableStringAdapter.toJson(writer, value_.firstName) }
        writer.name("lastName").also { nullableStringAdapter.toJson(writer, value_.lastName) }
        writer.name("userId").also { nullableStringAdapter.toJson(writer, value_.userId) }
        writer.endObject()
    }
}
