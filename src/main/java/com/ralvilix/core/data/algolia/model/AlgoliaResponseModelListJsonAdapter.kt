/*
 * Converts a JSON object holding a single results array to AlgoliaResponseModelList and back. Each
 * element is delegated to the AlgoliaResponseModel adapter that Moshi supplies.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AlgoliaResponseModelListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlgoliaResponseModelList>() {
    /**
     * selectName returns 0 for results and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("results")

    private val listOfAlgoliaResponseModelAdapter:
            JsonAdapter<List<AlgoliaResponseModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            AlgoliaResponseModel::class.java), emptySet(), "results")

    /**
     * Capacity 46 equals the result length: 21 for the prefix, 24 for the class name and one for
     * the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AlgoliaResponseModelList").append(')')
    }

    override fun fromJson(reader: JsonReader): AlgoliaResponseModelList {
        var results: List<AlgoliaResponseModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null results value throws here; an empty array is accepted and
                    // gives an empty list.
                    results = listOfAlgoliaResponseModelAdapter.fromJson(reader) ?:
                            throw unexpectedNull("results", "results", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes nested values whole, so unrelated keys of any shape are
                    // ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no results key fails here, after it has been fully read.
        return AlgoliaResponseModelList(
            results = results ?: throw missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AlgoliaResponseModelList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        listOfAlgoliaResponseModelAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
