/*
 * Converts between JSON and ProductOptionsResponse by reading or writing one object whose
 * Installation and Warranty values both go through a single list-of-Item adapter obtained once
 * from the Moshi instance.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class ProductOptionsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductOptionsResponse>() {

    /**
     * Order matters: selectName returns 0 for Installation and 1 for Warranty, matching the
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Installation", "Warranty")

    private val nullableListOfItemAdapter: JsonAdapter<List<ProductOptionsResponse.Item>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ProductOptionsResponse.Item::class.java),
            emptySet(),
            "installation"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ProductOptionsResponse)"

    override fun fromJson(reader: JsonReader): ProductOptionsResponse {
        var installation: List<ProductOptionsResponse.Item>? = null
        var warranty: List<ProductOptionsResponse.Item>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key gives -1 without consuming the name, so the name and its value are
            // skipped; a repeated key overwrites the earlier list.
            when (reader.selectName(options)) {
                0 -> installation = nullableListOfItemAdapter.fromJson(reader)
                1 -> warranty = nullableListOfItemAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // A key that is absent leaves its list null, so both fields may come back null.
        return ProductOptionsResponse(installation, warranty)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProductOptionsResponse?
    ) {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        value_!!

        writer.beginObject()
        writer.name("Installation")
        nullableListOfItemAdapter.toJson(writer, value_.installation)
        writer.name("Warranty")
        nullableListOfItemAdapter.toJson(writer, value_.warranty)
        writer.endObject()
    }
}
