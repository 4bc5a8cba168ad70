/*
 * Converts ShipmentRequestBody to and from a JSON object with two keys, fulfilmentType and
 * shipments. fromJson matches each key against a fixed name table and decodes its value with a
 * delegate adapter that Moshi supplies at construction. It builds the object only after the
 * closing brace. The list is decoded element by element with Moshi's ShipmentRequest adapter.
 * toJson writes both keys in a fixed order.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShipmentRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShipmentRequestBody>() {
    /**
     * selectName returns the index in this table, so the order must match the branches in
     * fromJson: 0 is fulfilmentType and 1 is shipments.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fulfilmentType",
            "shipments")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "fulfilmentType")

    private val listOfShipmentRequestAdapter: JsonAdapter<List<ShipmentRequest>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ShipmentRequest::class.java),
            emptySet(), "shipments")

    /**
     * The capacity of 41 is the exact length: 21 for the prefix, 19 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ShipmentRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): ShipmentRequestBody {
        var fulfilmentType: String? = null
        var shipments: List<ShipmentRequest>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull. A repeated key overwrites
                // the earlier value.
                0 -> fulfilmentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fulfilmentType", "fulfilmentType", reader)
                1 -> shipments = listOfShipmentRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shipments", "shipments", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is still null here and raises missingProperty, so both keys
        // are required. An empty shipments array is accepted.
        return ShipmentRequestBody(
        fulfilmentType = fulfilmentType ?: throw Util.missingProperty("fulfilmentType", "fulfilmentType", reader),
            shipments = shipments ?: throw Util.missingProperty("shipments", "shipments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ShipmentRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fulfilmentType")
        stringAdapter.toJson(writer, value_.fulfilmentType)
        writer.name("shipments")
        listOfShipmentRequestAdapter.toJson(writer, value_.shipments)
        writer.endObject()
    }
}
