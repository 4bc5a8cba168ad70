/*
 * Maps MediaModel to and from a flat JSON object with six string keys. All six fields share one
 * nullable String adapter, fetched from Moshi at construction. fromJson keeps one local variable
 * per field, fills it when selectName matches that field's key and builds the model after
 * endObject. toJson writes the keys in the same order as the options table. Keys missing from the
 * input give null fields, and unknown keys are skipped.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaModel>() {
    /**
     * A name's position here is its branch number in fromJson, from 0 for mimeType to 5 for
     * mediaSwatchUrl; the two must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mimeType", "defaultMediaUrl",
            "smallMediaUrl", "largeMediaUrl", "mediaThumbnailUrl", "mediaSwatchUrl")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mimeType")

    /**
     * 32 is the exact result length: 21 + 10 for "MediaModel" + 1 for ")".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("MediaModel").append(')')
    }

    override fun fromJson(reader: JsonReader): MediaModel {
        // Each local variable stays null unless its key appears; a repeated key overwrites the
        // earlier value.
        var mimeType: String? = null
        var defaultMediaUrl: String? = null
        var smallMediaUrl: String? = null
        var largeMediaUrl: String? = null
        var mediaThumbnailUrl: String? = null
        var mediaSwatchUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mimeType = this.nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    defaultMediaUrl = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    smallMediaUrl = this.nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    largeMediaUrl = this.nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    mediaThumbnailUrl = this.nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    mediaSwatchUrl = this.nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // After selectName returns -1, the unmatched name is still pending, so both
                    // skips are needed; skipValue also drops a nested object or array whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaModel(
            mimeType = mimeType,
            defaultMediaUrl = defaultMediaUrl,
            smallMediaUrl = smallMediaUrl,
            largeMediaUrl = largeMediaUrl,
            mediaThumbnailUrl = mediaThumbnailUrl,
            mediaSwatchUrl = mediaSwatchUrl) }

    override fun toJson(writer: JsonWriter, `value`: MediaModel?) {
        if (`value` == null) {
            // Only a non-null model can be written; a null is written as JSON null only through a
            // nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // If the writer's serializeNulls is off, a null field drops both this name and its value
        // from the output.
        writer.name("mimeType")
        this.nullableStringAdapter.toJson(writer, `value`.mimeType)
        writer.name("defaultMediaUrl")
        this.nullableStringAdapter.toJson(writer, `value`.defaultMediaUrl)
        writer.name("smallMediaUrl")
        this.nullableStringAdapter.toJson(writer, `value`.smallMediaUrl)
        writer.name("largeMediaUrl")
        this.nullableStringAdapter.toJson(writer, `value`.largeMediaUrl)
        writer.name("mediaThumbnailUrl")
        this.nullableStringAdapter.toJson(writer, `value`.mediaThumbnailUrl)
        writer.name("mediaSwatchUrl")
        this.nullableStringAdapter.toJson(writer, `value`.mediaSwatchUrl)
        writer.endObject()
    }
}
