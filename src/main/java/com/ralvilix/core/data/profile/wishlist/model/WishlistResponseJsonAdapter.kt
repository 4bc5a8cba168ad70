/*
 * Reads and writes WishlistResponse JSON with Moshi. Nested product lists and removed-item lists
 * are handed to adapters taken from the same Moshi instance. Keys are matched by index through the
 * options table; id and the preferred flag are required, and the other fields may be null. Two
 * JSON keys differ from the property names: "preffered" maps to isPreferred and "removedItems"
 * maps to removedItemsWishList. A required key that holds an explicit null fails inside the read
 * loop, and one that is absent fails after the object ends.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.product.model.ProductResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WishlistResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WishlistResponse>() {
    /**
     * The index of each key must match its when branch in fromJson; "preffered" is index 3 and is
     * spelled exactly as the JSON uses it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "items", "name",
        "preffered", "removedItems")

    /**
     * This adapter is used only for id; fromJson checks its result for null, so a JSON null for id
     * is rejected.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableListOfProductResponseAdapter:
        JsonAdapter<List<ProductResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ProductResponse::class.java), emptySet(), "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isPreferred")

    private val nullableListOfWishListRemovedItemsResponseAdapter:
        JsonAdapter<List<WishListRemovedItemsResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            WishListRemovedItemsResponse::class.java), emptySet(), "removedItemsWishList")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("WishlistResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): WishlistResponse {
        var id: String? = null
        var items: List<ProductResponse>? = null
        var name: String? = null
        var isPreferred: Boolean? = null
        var removedItems: List<WishListRemovedItemsResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // unexpectedNull names both the property and the JSON key, so an error for
                    // {"id": null} points to the exact field.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> items = nullableListOfProductResponseAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> {
                    isPreferred = booleanAdapter.fromJson(reader)
                    // Here the property name isPreferred and the JSON key "preffered" differ, so
                    // both are passed to the error.
                    if (isPreferred == null) {
                        throw Util.unexpectedNull("isPreferred", "preffered", reader)
                    }
                }
                4 -> removedItems =
                    nullableListOfWishListRemovedItemsResponseAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys fail here with missingProperty; for example, {"preffered": true}
        // fails for id, and {"id": "a"} fails for isPreferred, while the missing lists and name
        // simply stay null.
        return WishlistResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            items = items,
            name = name,
            isPreferred = isPreferred ?: throw Util.missingProperty("isPreferred", "preffered",
                reader),
            removedItemsWishList = removedItems,
        )
    }

    /**
     * All five keys are written in options order, with removedItemsWishList written under
     * "removedItems" and isPreferred written under "preffered", so the output parses back through
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: WishlistResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("items")
        nullableListOfProductResponseAdapter.toJson(writer, value_.items)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("preffered")
        booleanAdapter.toJson(writer, value_.isPreferred)
        writer.name("removedItems")
        nullableListOfWishListRemovedItemsResponseAdapter.toJson(writer,
            value_.removedItemsWishList)
        writer.endObject()
    }
}
