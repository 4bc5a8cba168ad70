/*
 * Reads and writes SuggestedCategory as a JSON object with nullable string fields "id" and "name".
 * fromJson matches each name against a fixed Options table. It clears one bit in a mask for each
 * field it finds. If both fields were seen, it builds the object directly. Otherwise it goes
 * through a reflective constructor that applies defaults, and that constructor is looked up once
 * and cached. toJson writes both fields in a fixed order, and one Moshi string adapter serves both
 * fields in both directions.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [SuggestedCategory].
 */
@Suppress("DEPRECATION")
public class SuggestedCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<SuggestedCategory>() {

    @Volatile
    private var constructorRef: Constructor<SuggestedCategory>? = null

    /**
     * The index order matters: selectName returns 0 for "id" and 1 for "name", which the branches
     * in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id"
        )

    override fun toString(): String = "GeneratedJsonAdapter(SuggestedCategory)"

    override fun fromJson(reader: JsonReader): SuggestedCategory {
        var localId: String? = null
        var localName: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    localName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // unknown property in the JSON
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The mask starts at -1 with all bits set. Seeing both fields clears bits 0 and 1, which
        // gives -4, so no parameter needs its default.
        if (mask == -4) {
            return SuggestedCategory(localId, localName)
        }
        // Some properties were missing: use the synthetic constructor so their defaults apply
        val localConstructor: Constructor<SuggestedCategory> =
            this.constructorRef
                ?: SuggestedCategory::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // The mask tells the constructor which parameters to default. For example, if only "id"
        // was seen, the mask is -2 with bit 1 still set, so name takes its default. The trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(localId, localName, mask, null)
    }

    /**
     * A null entity throws instead of writing JSON null, but null id or name values are passed to
     * the string adapter.
     */
    override fun toJson(writer: JsonWriter, value_: SuggestedCategory?) {
        val entity_: SuggestedCategory =
            value_
                ?: throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
                )
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, entity_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, entity_.name)
        writer.endObject()
    }
}
