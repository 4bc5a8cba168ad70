/*
 * Reads and writes OTPResponse as a JSON object with the string keys message and status. One
 * nullable string delegate serves both properties. fromJson matches keys by their index in
 * options, skips unknown keys and builds the object after endObject, leaving any absent key null.
 * toJson writes both names and hands nulls to the delegate.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OTPResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OTPResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message",
        "status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * Capacity 33 equals the 21-character prefix, the 11-character type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("OTPResponse").append(')') }

    override fun fromJson(reader: JsonReader): OTPResponse {
        reader.beginObject()
        var message: String? = null
        var status: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = nullableStringAdapter.fromJson(reader)
                // Here status is read as a string, unlike the Boolean success in
                // OTPGenerationResponse.
                1 -> status = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OTPResponse(
            message = message,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value_: OTPResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
