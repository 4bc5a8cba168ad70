/*
 * Reads and writes StaticLink as a JSON object with two required, non-null string keys, title and
 * link. fromJson matches keys through a prebuilt options table, skips unknown keys and checks that
 * both keys were present only after the object closes. toJson writes both keys in a fixed order
 * through one shared String adapter.
 */
package com.ralvilix.core.domain.config.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StaticLinkJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StaticLink>() {
    /**
     * selectName returns 0 for title and 1 for link, so the branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "link")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("StaticLink").append(')') }

    public override fun fromJson(reader: JsonReader): StaticLink {
        var title: String? = null

        var link: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, while a missing key is caught only after
                // endObject.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)

                1 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link",
                        "link", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, its last value wins; if a key is absent, missingProperty names
        // it.
        return StaticLink(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: StaticLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Output is always {"title":…,"link":…}, which is the same pair of keys that fromJson
        // requires.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("link")
        stringAdapter.toJson(writer, value_.link)

        writer.endObject()
    }
}
