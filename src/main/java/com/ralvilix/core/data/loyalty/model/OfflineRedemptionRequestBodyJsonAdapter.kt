/*
 * Converts OfflineRedemptionRequestBody to and from a JSON object with Moshi. It sends the three
 * string fields through one shared String adapter and mobile through a nullable MobileNumber
 * adapter. fromJson gathers each known key into a local, skips unknown keys, and builds the body
 * only after endObject. So pointsRedeemed, storeId and notes must all be present and non-null,
 * while mobile may be absent or null. toJson writes the four keys in a fixed order.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OfflineRedemptionRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfflineRedemptionRequestBody>() {
    /**
     * The order here must match the when branches: selectName returns 0 to 3 by position in this
     * list, or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pointsRedeemed", "mobile", "storeId", "notes")

    /**
     * Shared by pointsRedeemed, storeId and notes, which are all non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "pointsRedeemed")

    private val nullableMobileNumberAdapter: JsonAdapter<MobileNumber?> =
            moshi.adapter(MobileNumber::class.java, emptySet(), "mobile")

    override fun toString(): String = buildString (50) {
        append("GeneratedJsonAdapter(").append("OfflineRedemptionRequestBody")
                .append(')')
    }

    override fun fromJson(reader: JsonReader): OfflineRedemptionRequestBody {
        var pointsRedeemed1: String? = null
        var mobile: MobileNumber? = null
        var storeId: String? = null
        var notes: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed too, so that the next hasNext call lands on the
                    // following name.
                    reader.skipValue()
                }
                // An explicit null fails here with unexpectedNull, while an absent key fails later
                // with missingProperty. For example {"pointsRedeemed":null} stops at this line,
                // but {} gets past the loop and fails when the body is built. A repeated key keeps
                // its last value.
                0 -> pointsRedeemed1 = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pointsRedeemed", "pointsRedeemed", reader)
                // mobile stays null both when the key is absent and when its value is null.
                1 -> mobile = nullableMobileNumberAdapter.fromJson(reader)
                2 -> storeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeId",
                        "storeId", reader)
                3 -> notes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notes",
                        "notes", reader)
            }
        }
        reader.endObject()
        return OfflineRedemptionRequestBody(
                pointsRedeemed = pointsRedeemed1 ?: throw Util.missingProperty("pointsRedeemed",
                        "pointsRedeemed", reader),
                mobile = mobile,
                storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
                notes = notes ?: throw Util.missingProperty("notes", "notes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OfflineRedemptionRequestBody?): Unit {
        // Null input is rejected instead of written; wrapping the adapter with nullSafe handles
        // nulls before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pointsRedeemed")
        stringAdapter.toJson(writer, value_.pointsRedeemed)
        writer.name("mobile")
        nullableMobileNumberAdapter.toJson(writer, value_.mobile)
        writer.name("storeId")
        stringAdapter.toJson(writer, value_.storeId)
        writer.name("notes")
        stringAdapter.toJson(writer, value_.notes)
        writer.endObject()
    }
}
