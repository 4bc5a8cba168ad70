/*
 * Reads and writes MaxBenefitInfo as a JSON object through Moshi. fromJson collects each
 * recognised key into a local, skips unknown keys together with their values and builds the object
 * after endObject. All four fields are nullable, so absent keys are left null and nothing is
 * thrown for them. toJson emits the four names in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MaxBenefitInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MaxBenefitInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "badge",
            "calloutMessage",
            "discountPercentage",
            "promotion",
        )

    /**
     * badge and calloutMessage share this adapter, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "badge",
        )

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "discountPercentage",
        )

    /**
     * Moshi's Object adapter yields maps, lists, strings, doubles, booleans or null, so promotion
     * holds the raw JSON tree; for example, {"a":1} becomes a map whose value is 1.0.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(
            Any::class.java,
            emptySet(),
            "promotion",
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"MaxBenefitInfo"})"

    override fun fromJson(reader: JsonReader): MaxBenefitInfo {
        var badge: String? = null
        var calloutMessage: String? = null
        var discountPercentage: Double? = null
        var promotion: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> badge = nullableStringAdapter.fromJson(reader)
                1 -> calloutMessage = nullableStringAdapter.fromJson(reader)
                // Any JSON number is accepted as a Double; for example, 15 reads as 15.0.
                2 -> discountPercentage = nullableDoubleAdapter.fromJson(reader)
                3 -> promotion = nullableAnyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MaxBenefitInfo(
            badge,
            calloutMessage,
            discountPercentage,
            promotion,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MaxBenefitInfo?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The name of a null field is written here, but whether it appears in the output depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("badge")
        nullableStringAdapter.toJson(writer, value_.badge)
        writer.name("calloutMessage")
        nullableStringAdapter.toJson(writer, value_.calloutMessage)
        writer.name("discountPercentage")
        nullableDoubleAdapter.toJson(writer, value_.discountPercentage)
        writer.name("promotion")
        nullableAnyAdapter.toJson(writer, value_.promotion)
        writer.endObject()
    }
}
