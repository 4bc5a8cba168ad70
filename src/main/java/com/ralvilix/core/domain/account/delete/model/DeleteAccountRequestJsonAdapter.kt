/*
 * Converts DeleteAccountRequest to and from JSON with Moshi. Reading matches each key against a
 * fixed option list and fills local nullable slots. It skips unknown keys and builds the object
 * only after the closing brace. Writing always emits both fields in a fixed order. Field values
 * pass through string and boolean adapters taken from the Moshi instance at construction.
 */
package com.ralvilix.core.domain.account.delete.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class DeleteAccountRequest (
 * val reason: String,
 * val tcAgreed: Boolean
 * )
 * ```
 */
@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UnusedImport"
)
internal class DeleteAccountRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteAccountRequest>() {
    /**
     * Order matters here: selectName returns 0 for reason and 1 for tcAgreed, which must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of(
        "reason", "tcAgreed"
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "reason"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.javaPrimitiveType, emptySet(), "tcAgreed"
    )


    override fun fromJson(reader: JsonReader): DeleteAccountRequest {
        var reason_0: String? = null
        var tcAgreed_1: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for either field throws right away. A key that never appears
            // throws as a missing property once the object closes. A repeated key overwrites the
            // earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> reason_0 = stringAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("reason", "reason", reader)
                1 -> tcAgreed_1 = booleanAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("tcAgreed", "tcAgreed", reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeleteAccountRequest(
            reason = reason_0 ?: throw Util.missingProperty("reason", "reason", reader),
            tcAgreed = tcAgreed_1 ?: throw Util.missingProperty("tcAgreed", "tcAgreed", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeleteAccountRequest?): Unit {
        requireNotNull(value_) {
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        }

        writer.beginObject()
        writer.name("reason")
        stringAdapter.toJson(writer, value_.reason)
        writer.name("tcAgreed")
        booleanAdapter.toJson(writer, value_.tcAgreed)
        writer.endObject()
    }


    /**
     * The capacity of 42 only presizes the builder, because the produced text never changes.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DeleteAccountRequest").append(')')
    }
}
