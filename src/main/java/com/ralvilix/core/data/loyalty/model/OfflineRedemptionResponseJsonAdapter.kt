/*
 * Reads and writes OfflineRedemptionResponse as a JSON object with a single redemptionId key,
 * using a nullable String adapter. Because the field is nullable, fromJson never fails over
 * redemptionId: if the key is absent or null, the result just carries null. Any other keys are
 * skipped.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OfflineRedemptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfflineRedemptionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("redemptionId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "redemptionId")

    override fun toString(): String = buildString (47) {
        append("GeneratedJsonAdapter(").append("OfflineRedemptionResponse")
                .append(')')
    }

    override fun fromJson(reader: JsonReader): OfflineRedemptionResponse {
        var redemptionId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // If redemptionId appears more than once, the last value wins.
                0 -> redemptionId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return OfflineRedemptionResponse(
                redemptionId = redemptionId
        )
    }

    override fun toJson(writer: JsonWriter, value_: OfflineRedemptionResponse?): Unit {
        // A null response is rejected rather than written; callers that need null must wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redemptionId")
        nullableStringAdapter.toJson(writer, value_.redemptionId)
        writer.endObject()
    }
}
