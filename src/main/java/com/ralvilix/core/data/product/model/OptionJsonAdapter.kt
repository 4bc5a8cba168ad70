/*
 * Converts Option to and from JSON through Moshi. fromJson reads keys in any order into nullable
 * locals. After endObject it checks that code, itemId and name were all present, so a missing
 * required key fails only after the whole object has been consumed. One string adapter serves all
 * three required strings, and toJson writes the four keys in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Option>() {
    /**
     * The branch indexes in fromJson follow this order: 0 is code, 1 is colorIdentified, 2 is
     * itemId and 3 is name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code",
            "colorIdentified",
            "itemId",
            "name",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "code",
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "colorIdentified",
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"Option"})"

    override fun fromJson(reader: JsonReader): Option {
        var code: String? = null
        var colorIdentified: Boolean? = null
        var itemId: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with an unexpected-null error, which is
                // separate from the missing-property error raised after the loop.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code",
                    "code",
                    reader,
                )
                // A null or absent value leaves colorIdentified null; only true or false come
                // through as values.
                1 -> colorIdentified = nullableBooleanAdapter.fromJson(reader)
                2 -> itemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "itemId",
                    "itemId",
                    reader,
                )
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader,
                )
                -1 -> {
                    // Unknown keys are skipped name first, then value, because selectName leaves
                    // an unmatched name unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For the input {"code":"c","name":"n"}, itemId is still null here, so a JsonDataException
        // for the missing itemId is thrown.
        return Option(
            code ?: throw Util.missingProperty("code", "code", reader),
            colorIdentified,
            itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Option?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("colorIdentified")
        nullableBooleanAdapter.toJson(writer, value_.colorIdentified)
        writer.name("itemId")
        stringAdapter.toJson(writer, value_.itemId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
