/*
 * Converts MultiLingualDataModel to and from a JSON object with "ar" and "en" string keys. It
 * reads the keys in any order and always writes "ar" before "en".
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MultiLingualDataModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MultiLingualDataModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ar", "en")

    /**
     * This single adapter handles both fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ar")

    /**
     * 43 = 21 + 21 for "MultiLingualDataModel" + 1.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MultiLingualDataModel")
        .append(')')
    }

    override fun fromJson(reader: JsonReader): MultiLingualDataModel {
        var ar: String? = null
        // If either key is absent, or its value is JSON null, that field stays null.
        var en: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ar = this.nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    en = this.nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Together with skipName, this drops an unknown key and its value, whatever
                    // type the value has.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MultiLingualDataModel(
            ar = ar,
            en = en
        )
    }

    override fun toJson(writer: JsonWriter, `value`: MultiLingualDataModel?) {
        // A null model throws; only a nullSafe() wrapper turns it into JSON null.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ar")
        this.nullableStringAdapter.toJson(writer, `value`.ar)
        writer.name("en")
        this.nullableStringAdapter.toJson(writer, `value`.en)
        writer.endObject()
    }
}
