/*
 * Converts between JSON objects and ApiError using Moshi. fromJson walks the object's keys,
 * matches errorCode and errorMessage by their position in options, and skips any other key. It
 * builds ApiError only when both keys were present and non-null. toJson writes both fields back
 * under the same names, through the one shared string adapter.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

/**
 * This class is designed to convert json format into ApiError object
 */
internal class ApiErrorJsonAdapter(
    moshi: Moshi
): JsonAdapter<ApiError>() {

    /**
     * The order matters: selectName returns 0 for errorCode and 1 for errorMessage, which match
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errorCode", "errorMessage")

    /**
     * One adapter serves both fields, and it returns null for a JSON null, which fromJson turns
     * into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "errorCode"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ApiError)"

    override fun fromJson(reader: JsonReader): ApiError {
        reader.beginObject()
        var errorCode: String? = null
        var errorMessage: String? = null

        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> errorCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "errorCode",
                    "errorCode",
                    reader
                )
                1 -> errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "errorMessage",
                    "errorMessage",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key fails here, after the whole object has been read, whereas an explicit null
        // already failed while reading.
        return ApiError(
            errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader),
            errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage", reader)
        )

    }

    override fun toJson(writer: JsonWriter, value_: ApiError?) {
        // A null value throws NullPointerException before anything is written.
        Objects.requireNonNull<ApiError?>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("errorCode")
        stringAdapter.toJson(writer, value_?.errorCode)
        writer.name("errorMessage")
        stringAdapter.toJson(writer, value_?.errorMessage)
        writer.endObject()
    }
}
