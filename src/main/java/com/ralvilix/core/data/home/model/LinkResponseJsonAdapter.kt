/*
 * Converts LinkResponse to and from a JSON object with the keys name, params, type and url. Every
 * property is nullable and read without a presence check. Three string keys share a single string
 * adapter, and params is read as a map of strings to strings. Unknown keys are skipped, and a
 * repeated key keeps its last value.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinkResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkResponse>() {
    /**
     * The order here defines the indices handled in fromJson: name=0, params=1, type=2, url=3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "params", "type", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * The value type is java.lang.String, so the adapter describes Map<String, String> to Moshi,
     * and params is a flat object whose values are strings.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, java.lang.String::class.java),
            emptySet(), "params")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LinkResponse").append(')')
    }

    /**
     * A missing key and an explicit JSON null both leave the property null.
     */
    override fun fromJson(reader: JsonReader): LinkResponse {
        var name: String? = null
        var params: Map<String, String>? = null
        var type: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Handles selectName returning -1 by discarding both the name and its value,
                    // including any nested structure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    params = nullableMapOfStringStringAdapter.fromJson(reader)
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The properties are passed as read, with nothing checked for presence, so an empty object
        // {} yields a LinkResponse whose fields are all null.
        return LinkResponse(
            name = name,
            params = params,
            type = type,
            url = url
        )
    }

    /**
     * The output keys and order mirror options. A null value_ throws, so callers that need
     * nullable output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LinkResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("params")
        nullableMapOfStringStringAdapter.toJson(writer, value_.params)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
