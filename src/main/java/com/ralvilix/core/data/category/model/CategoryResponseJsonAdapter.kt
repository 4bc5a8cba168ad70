/*
 * Converts CategoryResponse to and from JSON objects by reading and writing seven keys through
 * Moshi sub-adapters. fromJson reads keys in any order into local variables and tracks which
 * optional properties were present in a bit mask. When all six optional keys were present it calls
 * the primary constructor. Otherwise it passes the mask to a reflective defaults constructor,
 * which is looked up once and cached in constructorRef. The id key is required and must not be
 * null, while the other six properties accept null.
 */
package com.ralvilix.core.data.category.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CategoryResponse>() {
    /**
     * The index of each name here is what selectName returns, so the when branches in fromJson
     * must follow this exact order: 0 is largeImage and 6 is medias.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("largeImage", "bannerImage", "childCategories",
        "description", "id", "name", "medias")

    /**
     * One instance reads and writes all four nullable string properties: largeImage, bannerImage,
     * description and name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "largeImage")

    /**
     * The element type is CategoryResponse itself, so Moshi resolves an adapter for it and nested
     * childCategories are parsed recursively to any depth.
     */
    private val nullableListOfCategoryResponseAdapter: JsonAdapter<List<CategoryResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CategoryResponse::class.java), emptySet(),
            "childCategories")

    /**
     * This adapter is typed as non-null, and fromJson checks its result for null so that a JSON
     * null id fails instead of being stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfMediaResponseAdapter: JsonAdapter<List<MediaResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaResponse::class.java), emptySet(), "medias")

    @Volatile
    private var constructorRef: Constructor<CategoryResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CategoryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CategoryResponse {
        var largeImage: String? = null
        var bannerImage: String? = null
        var childCategories: List<CategoryResponse>? = null
        var description: String? = null
        var id: String? = null
        var name: String? = null
        var medias: List<MediaResponse>? = null
        // Starts with every bit set. Each optional key that is read clears its own bit, so a bit
        // still set later means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the name is not in options, so both the name and its whole
            // value are skipped and unknown keys are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    largeImage = nullableStringAdapter.fromJson(reader)
                    // A key that is present with an explicit null still clears its bit, so the
                    // null replaces the constructor default.
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    bannerImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    childCategories = nullableListOfCategoryResponseAdapter.fromJson(reader)
                    mask0 = mask0 and (4).inv()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8).inv()
                }
                4 -> {
                    // Nothing clears bit 16 for id, because id is checked directly for presence
                    // and for null.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                5 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (32).inv()
                }
                6 -> {
                    medias = nullableListOfMediaResponseAdapter.fromJson(reader)
                    mask0 = mask0 and (64).inv()
                }
            }
        }
        reader.endObject()
        // The six optional bits are 1+2+4+8+32+64 = 111, and -1 with these bits cleared is ~111 =
        // -112, so this branch runs only when every optional key appeared.
        if (mask0 == -112) {
            @Suppress("UNCHECKED_CAST")
            return CategoryResponse(
                largeImage = largeImage,
                bannerImage = bannerImage,
                childCategories = childCategories,
                description = description,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                medias = medias
            )
        } else {
            // Example: if only id and name arrive, the mask is -1 & ~32 = -33, which leaves the
            // bits for largeImage, bannerImage, childCategories, description and medias set, so
            // the defaults constructor uses their defaults.
            val localConstructor: Constructor<CategoryResponse> = this.constructorRef ?:
            CategoryResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                List::class.java, String::class.java, String::class.java, String::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                largeImage,
                bannerImage,
                childCategories,
                description,
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                medias,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all seven names in a fixed order, and Moshi omits a null value unless the writer
     * serializes nulls. A null value_ is rejected here, and nullSafe() handles that case.
     */
    override fun toJson(writer: JsonWriter, value_: CategoryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("largeImage")
        nullableStringAdapter.toJson(writer, value_.largeImage)
        writer.name("bannerImage")
        nullableStringAdapter.toJson(writer, value_.bannerImage)
        writer.name("childCategories")
        nullableListOfCategoryResponseAdapter.toJson(writer, value_.childCategories)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("medias")
        nullableListOfMediaResponseAdapter.toJson(writer, value_.medias)
        writer.endObject()
    }
}
