/*
 * Converts AssetResponse to and from a JSON object with the keys imageUrl, link, subtitle and
 * title. All four properties are nullable. A missing key leaves its property null and passes that
 * null to the constructor, so no required-property check runs. Link objects are delegated to the
 * LinkResponse adapter that Moshi supplies.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// Adapter for [AssetResponse].
class AssetResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AssetResponse>() {
    /**
     * selectName returns the index in this list, which the branches in fromJson follow: 0 is
     * imageUrl and 3 is title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageUrl", "link", "subtitle", "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "imageUrl")

    /**
     * Nested link objects are read and written through whatever adapter Moshi resolves for
     * LinkResponse.
     */
    private val nullableLinkResponseAdapter: JsonAdapter<LinkResponse?> =
        moshi.adapter(LinkResponse::class.java, emptySet(), "link")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AssetResponse").append(')')
    }

    /**
     * If a key appears more than once, the later value overwrites the earlier one. A JSON null
     * simply stores null.
     */
    override fun fromJson(reader: JsonReader): AssetResponse {
        var imageUrl: String? = null
        var link: LinkResponse? = null
        var subtitle: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed here so that reading stays in step with the
                    // object.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    link = nullableLinkResponseAdapter.fromJson(reader)
                }
                2 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Every argument is passed explicitly, so any constructor defaults in AssetResponse are
        // not applied when a key is absent.
        return AssetResponse(
            imageUrl = imageUrl,
            link = link,
            subtitle = subtitle,
            title = title
        )
    }

    /**
     * Writes the four names in a fixed order. A null value_ throws instead of being written, so
     * use nullSafe() to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: AssetResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("link")
        nullableLinkResponseAdapter.toJson(writer, value_.link)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
