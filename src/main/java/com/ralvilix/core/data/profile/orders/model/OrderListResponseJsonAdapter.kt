/*
 * Reads and writes OrderListResponse JSON with Moshi, keyed by the names totalRecords and orders.
 * fromJson walks the object once, matching each name against the prebuilt options and handing
 * values to the Int and List<OrderResponse> adapters, then builds the response. toJson writes the
 * same two names in a fixed order.
 */
package com.ralvilix.core.data.profile.orders.model

import com.ralvilix.core.data.order.model.OrderResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class OrderListResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OrderListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("totalRecords", "orders")

    /**
     * The boxed Integer type lets a JSON null map to a Kotlin null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "totalRecords")

    /**
     * Types.newParameterizedType builds the List<OrderResponse> type so Moshi can find an adapter
     * for the element class.
     */
    private val nullableListOfOrderResponseAdapter:
            JsonAdapter<List<OrderResponse>?> =
                    moshi.adapter(
                            Types.newParameterizedType(List::class.java,
                            OrderResponse::class.java),
                            emptySet(),
                            "orders"
                    )

    /**
     * Capacity 39 is the output length: 21 for the prefix, 17 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("OrderListResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderListResponse {
        var totalRecords: Int? = null
        var orders: List<OrderResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the matched name in options, or -1; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> totalRecords = nullableIntAdapter.fromJson(reader)
                1 -> orders = nullableListOfOrderResponseAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys missing from the JSON leave their field null rather than failing.
        return OrderListResponse(
                totalRecords = totalRecords,
                orders = orders
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalRecords")
        nullableIntAdapter.toJson(writer, value_.totalRecords)
        writer.name("orders")
        nullableListOfOrderResponseAdapter.toJson(writer, value_.orders)
        writer.endObject()
    }
}
