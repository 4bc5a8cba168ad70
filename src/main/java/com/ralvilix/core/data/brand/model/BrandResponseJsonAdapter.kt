/*
 * Moshi adapter that reads and writes BrandResponse as a JSON object with the keys bannerImage,
 * id, medias and name. The three value adapters are fetched from Moshi once, at construction, and
 * reused on every call. fromJson collects fields into local variables in any key order and builds
 * the object only after the closing brace. toJson writes all four keys in a fixed order.
 */
package com.ralvilix.core.data.brand.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BrandResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrandResponse>() {
    /**
     * The key order here must match the when branches in fromJson, because selectName returns the
     * index of the matched key: 0 for bannerImage through 3 for name, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bannerImage", "id", "medias",
            "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "bannerImage")

    /**
     * This non-null adapter is shared by id and name. Both keys are required, so a JSON null for
     * either is rejected.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableListOfMediaResponseAdapter: JsonAdapter<List<MediaResponse>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MediaResponse::class.java),
            emptySet(), "medias")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("BrandResponse").append(')') }

    override fun fromJson(reader: JsonReader): BrandResponse {
        reader.beginObject()
        var bannerImage: String? = null
        var id: String? = null
        var medias: List<MediaResponse>? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bannerImage = nullableStringAdapter.fromJson(reader)
                // An explicit null value fails here with unexpectedNull. A key that is absent
                // altogether only fails later, in the constructor call, with missingProperty.
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                2 -> medias = nullableListOfMediaResponseAdapter.fromJson(reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":"7","name":"Shoes"}, bannerImage and medias stay null and the object is built.
        // Without the name key, missingProperty is thrown instead.
        return BrandResponse(
            bannerImage = bannerImage,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            medias = medias,
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrandResponse?) {
        // A null BrandResponse is rejected instead of being written as JSON null. The message
        // points callers to nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerImage")
        this.nullableStringAdapter.toJson(writer, value_.bannerImage)
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("medias")
        this.nullableListOfMediaResponseAdapter.toJson(writer, value_.medias)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
