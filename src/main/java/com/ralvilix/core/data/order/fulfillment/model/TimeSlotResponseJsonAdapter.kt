/*
 * Converts between the JSON object for one time window and TimeSlotResponse, and is used for each
 * element of a day's "slots" list. fromJson reads keys in any order into locals, skips unknown
 * ones and builds the object after the closing brace. toJson writes the five keys in declaration
 * order through shared Boolean and String delegates. The names in options and the case numbers in
 * fromJson must stay aligned.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TimeSlotResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TimeSlotResponse>() {
    /**
     * The index of each name is its case in fromJson: 0 is available and 4 is maxCapacityExceeded.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("available", "name",
        "startTime", "endTime", "maxCapacityExceeded")

    /**
     * One delegate serves both Boolean fields; "available" only labels it for error messages.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "available")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TimeSlotResponse").append(')') }

    override fun fromJson(reader: JsonReader): TimeSlotResponse {
        reader.beginObject()
        var available: Boolean? = null
        var name: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var maxCapacityExceeded: Boolean? = null

        while (reader.hasNext()) {
            // selectName gives the index from options, or -1 for an unlisted key; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> available = nullableBooleanAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> startTime = nullableStringAdapter.fromJson(reader)
                3 -> endTime = nullableStringAdapter.fromJson(reader)
                4 -> maxCapacityExceeded = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its whole value, nested or not, are consumed so the reader
                    // stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys stay null here; DeliverySlotMapper later reads a null available or
        // maxCapacityExceeded as false.
        return TimeSlotResponse(
                available = available,
                name = name,
                startTime = startTime,
                endTime = endTime,
                maxCapacityExceeded = maxCapacityExceeded
        )
    }

    override fun toJson(writer: JsonWriter, value_: TimeSlotResponse?) {
        // Throws on a null value; a nullSafe() wrapper is needed to emit JSON null.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("available")
        nullableBooleanAdapter.toJson(writer, value_.available)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("startTime")
        nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        nullableStringAdapter.toJson(writer, value_.endTime)
        writer.name("maxCapacityExceeded")
        nullableBooleanAdapter.toJson(writer, value_.maxCapacityExceeded)
        writer.endObject()
    }
}
