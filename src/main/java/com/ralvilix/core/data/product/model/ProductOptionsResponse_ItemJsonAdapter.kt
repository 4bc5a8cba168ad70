/*
 * Reads and writes a single Item as a JSON object of eight keys, delegating each value to a
 * per-type adapter obtained once from Moshi and shared by fields of the same type. Reading
 * collects each known key into a nullable local, rejects an explicit JSON null at once, and
 * ignores unknown keys. After the object closes, it requires every key to have been seen. Writing
 * emits all eight keys in one fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class ProductOptionsResponse_ItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductOptionsResponse.Item>() {

    /**
     * Positions here are the indexes matched by the when branches in fromJson, so reordering or
     * inserting a name means renumbering them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "preferred",
            "priceInfo",
            "priceType",
            "rate",
            "type",
            "uniqueId"
        )

    /**
     * One String adapter serves id, name, priceType, type and uniqueId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "preferred")

    private val priceInfoResponseAdapter: JsonAdapter<PriceInfoResponse> =
        moshi.adapter(PriceInfoResponse::class.java, emptySet(), "priceInfo")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "rate")

    override fun toString(): String =
        "GeneratedJsonAdapter(ProductOptionsResponse.Item)"

    override fun fromJson(reader: JsonReader): ProductOptionsResponse.Item? {
        reader.beginObject()

        // Null here means not yet seen, which lets the final check tell a missing key from one
        // that was present.
        var id: String? = null
        var name: String? = null
        var preferred: Boolean? = null
        var priceInfo: PriceInfoResponse? = null
        var priceType: String? = null
        var rate: Double? = null
        var type: String? = null
        var uniqueId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any key throws at once through unexpectedNull, naming
                // the property, since every Item field is non-null.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> preferred = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("preferred", "preferred", reader)

                3 -> priceInfo = priceInfoResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("priceInfo", "priceInfo", reader)

                4 -> priceType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("priceType", "priceType", reader)

                5 -> rate = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rate", "rate", reader)

                6 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)

                7 -> uniqueId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uniqueId", "uniqueId", reader)

                -1 -> {
                    // selectName leaves an unmatched name unread, so it must be skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Any key never seen throws through missingProperty; for example, an object with every key
        // but rate passes the loop and fails here.
        return ProductOptionsResponse.Item(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            preferred = preferred ?: throw Util.missingProperty("preferred", "preferred", reader),
            priceInfo = priceInfo ?: throw Util.missingProperty("priceInfo", "priceInfo", reader),
            priceType = priceType ?: throw Util.missingProperty("priceType", "priceType", reader),
            rate = rate ?: throw Util.missingProperty("rate", "rate", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            uniqueId = uniqueId ?: throw Util.missingProperty("uniqueId", "uniqueId", reader)
        )
    }

    /**
     * Null input is rejected before anything is written, so no partial object reaches the writer.
     */
    override fun toJson(writer: JsonWriter, value_: ProductOptionsResponse.Item?) {
        Objects.requireNonNull(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        val value = value_!!

        // Keys are written in the same order as the options list; the nested priceInfo is written
        // by its own adapter inside this object.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("preferred")
        booleanAdapter.toJson(writer, value.preferred)
        writer.name("priceInfo")
        priceInfoResponseAdapter.toJson(writer, value.priceInfo)
        writer.name("priceType")
        stringAdapter.toJson(writer, value.priceType)
        writer.name("rate")
        doubleAdapter.toJson(writer, value.rate)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("uniqueId")
        stringAdapter.toJson(writer, value.uniqueId)
        writer.endObject()
    }
}
