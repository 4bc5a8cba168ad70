/*
 * Hand-written Moshi adapter for AlgoliaFacetsModel. fromJson walks the object one name at a time
 * and matches each name against options to choose the field adapter. It builds the model only
 * after endObject. toJson always writes all three names in a fixed order.
 */
package com.ralvilix.core.data.algolia.model

import com.ralvilix.core.domain.product.model.FilterType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [AlgoliaFacetsModel]; unknown fields are skipped.
 */
class AlgoliaFacetsModelJsonAdapter(moshi: Moshi) : JsonAdapter<AlgoliaFacetsModel>() {
    /**
     * The positions here (0 name, 1 key, 2 type) must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "key", "type")

    /**
     * One String adapter serves both name and key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableFilterTypeAdapter: JsonAdapter<FilterType?> =
        moshi.adapter(FilterType::class.java, emptySet(), "type")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AlgoliaFacetsModel").append(')')
    }

    override fun fromJson(reader: JsonReader): AlgoliaFacetsModel {
        reader.beginObject()
        var name: String? = null
        var key: String? = null
        var type: FilterType? = null
        while (reader.hasNext()) {
            // selectName returns -1 for unlisted names. Skipping both the name and its value keeps
            // the reader aligned on the next pair.
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> key = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableFilterTypeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no check for required fields, so an empty object {} yields a model with all
        // fields null.
        return AlgoliaFacetsModel(name, key, type)
    }

    override fun toJson(writer: JsonWriter, value_: AlgoliaFacetsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        // A null field is written as JSON null, which the writer may leave out depending on its
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("type")
        nullableFilterTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
