/*
 * Converts FacetValue to and from JSON objects through Moshi. fromJson walks the object's keys
 * once, matches each one by index against options and stores it in a local variable. It builds the
 * value only after endObject, so key order in the input does not matter. toJson writes the three
 * keys in a fixed order, using the same per-type adapters that reading uses.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FacetValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FacetValue>() {
    /**
     * The indexes here match the when branches in fromJson, so reordering these names means
     * reordering those branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "value",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "value",
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"FacetValue"})"

    override fun fromJson(reader: JsonReader): FacetValue {
        // Each local starts as null so a missing key can be detected after the loop; if a key
        // repeats, the later value overwrites the earlier one.
        var id: String? = null
        var name: String? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails here right away, before the missing-key check runs
                // after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FacetValue(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            value,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FacetValue?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
