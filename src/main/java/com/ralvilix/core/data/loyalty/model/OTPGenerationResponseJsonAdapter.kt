/*
 * Reads and writes OTPGenerationResponse as a JSON object with the keys message and success.
 * fromJson matches keys by their index in options, holds each value in a local and builds the
 * object after the closing brace. Both properties are optional, so a missing key or a JSON null
 * just leaves null. toJson writes both keys through the same two delegates.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OTPGenerationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OTPGenerationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message",
        "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * The label says status, but this value is stored under the JSON key success in both
     * directions.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "status")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("OTPGenerationResponse").append(')') }

    override fun fromJson(reader: JsonReader): OTPGenerationResponse {
        reader.beginObject()
        var message: String? = null
        var status: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = nullableStringAdapter.fromJson(reader)
                1 -> status = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so a reply with extra
                    // fields still parses.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OTPGenerationResponse(
            message = message,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value_: OTPGenerationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
