/*
 * Converts WishListRemovedItemsResponse objects to and from JSON objects with Moshi. Reading
 * matches each key against a fixed options table and decodes its value with one of two nullable
 * adapters. The result is built only after the object closes. Writing emits the same seven keys in
 * the same order. The JSON key "itemName" maps to the property name. No field is required, so
 * absent keys simply stay null.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WishListRemovedItemsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WishListRemovedItemsResponse>() {
    /**
     * The position of each key here is the index selectName returns, so this order must match the
     * when branches in fromJson; for example, "errorCode" is index 4 and "seqNumber" is index 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
        "skuId", "itemName", "imageUrl", "errorCode", "quantity", "seqNumber")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productId")

    /**
     * The boxed Int type is requested so the adapter's type is Int?, matching the nullable
     * quantity and seqNumber fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "quantity")

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("WishListRemovedItemsResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): WishListRemovedItemsResponse {
        var productId: String? = null
        var skuId: String? = null
        var itemName: String? = null
        var imageUrl: String? = null
        var errorCode: String? = null
        var quantity: Int? = null
        var seqNumber: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, because each
            // branch simply reassigns its variable.
            when (reader.selectName(options)) {
                0 -> productId = nullableStringAdapter.fromJson(reader)
                1 -> skuId = nullableStringAdapter.fromJson(reader)
                2 -> itemName = nullableStringAdapter.fromJson(reader)
                3 -> imageUrl = nullableStringAdapter.fromJson(reader)
                4 -> errorCode = nullableStringAdapter.fromJson(reader)
                5 -> quantity = nullableIntAdapter.fromJson(reader)
                6 -> seqNumber = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are skipped so the reader stays positioned at
                    // the next key of the same object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null, so an empty object {} yields a response with all
        // seven fields null.
        return WishListRemovedItemsResponse(
            productId = productId,
            skuId = skuId,
            name = itemName,
            imageUrl = imageUrl,
            errorCode = errorCode,
            quantity = quantity,
            seqNumber = seqNumber,
        )
    }

    /**
     * Keys are written in the same order as the options table, and itemName is taken from the name
     * property so the output reads back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: WishListRemovedItemsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("skuId")
        nullableStringAdapter.toJson(writer, value_.skuId)
        writer.name("itemName")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value_.quantity)
        writer.name("seqNumber")
        nullableIntAdapter.toJson(writer, value_.seqNumber)
        writer.endObject()
    }
}
