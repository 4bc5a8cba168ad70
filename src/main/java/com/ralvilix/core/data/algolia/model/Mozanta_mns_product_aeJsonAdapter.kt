/*
 * Reads and writes Mozanta_mns_product_ae as a JSON object with the keys "exact_nb_hits" and
 * "facets". The count goes through a boxed Int adapter, and facets through whatever adapter Moshi
 * supplies for Facets. Both adapters are fetched once, at construction.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Mozanta_mns_product_aeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Mozanta_mns_product_ae>() {
    private val options: JsonReader.Options = JsonReader.Options.of("exact_nb_hits", "facets")

    /**
     * javaObjectType gives java.lang.Integer, so a JSON null is read as a Kotlin null instead of
     * failing as a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "exact_nb_hits")

    private val nullableFacetsAdapter: JsonAdapter<Facets?> =
        moshi.adapter(Facets::class.java, emptySet(), "facets")

    /**
     * 44 = 21 + 22 for the class name + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("Mozanta_mns_product_ae")
        .append(')')
    }

    override fun fromJson(reader: JsonReader): Mozanta_mns_product_ae {
        var exact_nb_hits: Int? = null
        var facets: Facets? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    exact_nb_hits = this.nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    // The delegate consumes the whole nested facets value before the loop reads
                    // the next key.
                    facets = this.nullableFacetsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are thrown away, so they do not survive a read followed by a
                    // write.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Mozanta_mns_product_ae(
            exact_nb_hits = exact_nb_hits,
            facets = facets
        )
    }

    override fun toJson(writer: JsonWriter, `value`: Mozanta_mns_product_ae?) {
        if (`value` == null) {
            // A null model throws here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exact_nb_hits")
        this.nullableIntAdapter.toJson(writer, `value`.exact_nb_hits)
        writer.name("facets")
        this.nullableFacetsAdapter.toJson(writer, `value`.facets)
        writer.endObject()
    }
}
