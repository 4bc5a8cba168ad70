/*
 * Converts between the JSON object for one delivery day and DaySlotResponse. It reads keys in any
 * order and writes them in a fixed order. Shared Moshi delegates handle strings, booleans and the
 * nested list, so list elements go through whatever adapter Moshi supplies for TimeSlotResponse.
 * fromJson collects each field into a local and builds the object only after the closing brace is
 * consumed. toJson names all six properties and passes nulls on to the delegates.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DaySlotResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DaySlotResponse>() {
    /**
     * The position of each name here is its case number in fromJson's when. Reordering these
     * strings without the cases would misroute values: swapping "date" and "holiday" would feed a
     * date string to the Boolean adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "orderCutOffTime",
        "holiday", "shippingMethod", "slots", "slotTitle")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "date")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "holiday")

    /**
     * A parameterized List type is needed so Moshi resolves the element adapter for
     * TimeSlotResponse rather than treating items as untyped.
     */
    private val nullableListOfTimeSlotResponseAdapter: JsonAdapter<List<TimeSlotResponse>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TimeSlotResponse::class.java),
                    emptySet(), "slotResponses")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DaySlotResponse").append(')') }

    override fun fromJson(reader: JsonReader): DaySlotResponse {
        reader.beginObject()
        var date: String? = null
        var orderCutOffTime: String? = null
        var holiday: Boolean? = null
        var shippingMethod: String? = null
        var slotResponses: List<TimeSlotResponse>? = null
        var slotTitle: String? = null

        while (reader.hasNext()) {
            // selectName returns the matching index from options, or -1 for a key not listed.
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> date = nullableStringAdapter.fromJson(reader)
                1 -> orderCutOffTime = nullableStringAdapter.fromJson(reader)
                2 -> holiday = nullableBooleanAdapter.fromJson(reader)
                3 -> shippingMethod = nullableStringAdapter.fromJson(reader)
                4 -> slotResponses = nullableListOfTimeSlotResponseAdapter.fromJson(reader)
                5 -> slotTitle = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values, including nested objects or arrays, are
                    // skipped so that extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the JSON leaves its local null, so {"date":"x"} yields an object with
        // only date set.
        return DaySlotResponse(
                date = date,
                orderCutOffTime = orderCutOffTime,
                holiday = holiday,
                shippingMethod = shippingMethod,
                slotResponses = slotResponses,
                slotTitle = slotTitle
        )
    }

    override fun toJson(writer: JsonWriter, value_: DaySlotResponse?) {
        // A null value is rejected here; wrapping the adapter with nullSafe() turns null into a
        // JSON null instead.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("orderCutOffTime")
        nullableStringAdapter.toJson(writer, value_.orderCutOffTime)
        writer.name("holiday")
        nullableBooleanAdapter.toJson(writer, value_.holiday)
        writer.name("shippingMethod")
        nullableStringAdapter.toJson(writer, value_.shippingMethod)
        writer.name("slots")
        nullableListOfTimeSlotResponseAdapter.toJson(writer, value_.slotResponses)
        writer.name("slotTitle")
        nullableStringAdapter.toJson(writer, value_.slotTitle)
        writer.endObject()
    }
}
