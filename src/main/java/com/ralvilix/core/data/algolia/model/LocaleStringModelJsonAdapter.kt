/*
 * Converts LocaleStringModel to and from a JSON object with the keys "value", "matchLevel" and
 * "matchedWords". The two delegate adapters are fetched from the Moshi instance once, at
 * construction. fromJson reads the keys in any order, stores each in a local variable and builds
 * the model after the object closes. toJson always writes all three keys in the same fixed order.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LocaleStringModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocaleStringModel>() {
    /**
     * selectName returns a key's index in this list, so branches 0, 1 and 2 in fromJson must
     * follow this order; reordering only one side sends values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "matchLevel", "matchedWords")

    /**
     * One String adapter serves both value and matchLevel.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")

    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            setOf(), "matchedWords")

    /**
     * The capacity of 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for
     * "LocaleStringModel" and 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LocaleStringModel").append(')')
    }

    override fun fromJson(reader: JsonReader): LocaleStringModel {
        var value: String? = null
        var matchLevel: String? = null
        // A key missing from the input leaves its field null; if a key appears twice, the last
        // value wins.
        var matchedWords: List<String?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // value
                    value = this.nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // matchLevel
                    matchLevel = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // matchedWords
                    matchedWords = this.nullableListOfNullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName and then
                    // skipValue are both needed to drop the whole pair.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LocaleStringModel(
            value = value,
            matchLevel = matchLevel,
            matchedWords = matchedWords
        )
    }

    override fun toJson(writer: JsonWriter, `value`: LocaleStringModel?) {
        if (`value` == null) {
            // A null model is rejected here; an adapter wrapped with nullSafe() writes JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        this.nullableStringAdapter.toJson(writer, `value`.value)
        writer.name("matchLevel")
        this.nullableStringAdapter.toJson(writer, `value`.matchLevel)
        writer.name("matchedWords")
        this.nullableListOfNullableStringAdapter.toJson(writer, `value`.matchedWords)
        writer.endObject()
    }
}
