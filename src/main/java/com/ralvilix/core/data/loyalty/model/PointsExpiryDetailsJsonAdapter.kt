/*
 * Converts PointsExpiryDetails to and from JSON. fromJson records in a bitmask which of the four
 * keys it saw. When all four were seen it calls the normal constructor; otherwise it calls the
 * defaults constructor with the mask, so the unseen fields take their declared defaults. That
 * constructor is found by reflection once and cached in a volatile field shared by all calls.
 * toJson writes all four keys.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PointsExpiryDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PointsExpiryDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("points", "daysToExpiry", "colorCode", "pointsExpiryDate")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "points")

    override fun toString(): String = buildString (41) {
        append("GeneratedJsonAdapter(").append("PointsExpiryDetails")
                .append(')')
    }

    /**
     * Volatile, so a constructor found on one thread is visible to others; a race between threads
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PointsExpiryDetails>? = null

    override fun fromJson(reader: JsonReader): PointsExpiryDetails {
        var points: String? = null
        var daysToExpiry: String? = null
        var colorCode: String? = null
        var pointsExpiryDate1: String? = null

        // Starts with every bit set, and each key seen clears its bit (1, 2, 4, 8). For example,
        // if only points and colorCode are seen, the mask goes -1 to -2 to -6, leaving bits 2 and
        // 8 set so daysToExpiry and pointsExpiryDate take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    points = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so that null is kept as given
                    // rather than replaced by the default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    daysToExpiry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    colorCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    pointsExpiryDate1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // All four properties present: no defaults needed.
        if (mask0 == -16) {
            return PointsExpiryDetails(
                    points = points,
                    daysToExpiry = daysToExpiry,
                    colorCode = colorCode,
                    pointsExpiryDate = pointsExpiryDate1
            )
        } else {
            // The parameter types (four Strings, an int mask, then the marker) must match the
            // defaults constructor exactly, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<PointsExpiryDetails> =
                    this.constructorRef ?:
                            PointsExpiryDetails::class.java.getDeclaredConstructor(String::class.java,
                                    String::class.java, String::class.java, String::class.java,
                                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The set bits of the mask pick which arguments are replaced by defaults, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    points,
                    daysToExpiry,
                    colorCode,
                    pointsExpiryDate1,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PointsExpiryDetails?): Unit {
        // A null value is rejected; wrap the adapter with nullSafe to allow nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("points")
        nullableStringAdapter.toJson(writer, value_.points)
        writer.name("daysToExpiry")
        nullableStringAdapter.toJson(writer, value_.daysToExpiry)
        writer.name("colorCode")
        nullableStringAdapter.toJson(writer, value_.colorCode)
        writer.name("pointsExpiryDate")
        nullableStringAdapter.toJson(writer, value_.pointsExpiryDate)
        writer.endObject()
    }
}
