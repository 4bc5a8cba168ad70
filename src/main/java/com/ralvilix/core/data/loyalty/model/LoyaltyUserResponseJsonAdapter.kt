/*
 * Converts LoyaltyUserResponse objects to and from JSON with Moshi. The constructor gets one
 * delegate adapter per value type from the given Moshi, and fromJson and toJson send each property
 * through its matching delegate. Reading matches each key by its index in a fixed name table and
 * holds each value in a local. The object is built only after the closing brace, and mobile,
 * points and externalId must then be present and non-null. Writing emits the properties in table
 * order and hands nulls to the nullable delegates.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LoyaltyUserResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoyaltyUserResponse>() {
    /**
     * Each name's position is the index the when in fromJson switches on, so reordering or
     * inserting a name without renumbering those branches stores values in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("barcodeUrl",
        "email",
        "mobile",
        "points",
        "pendingPoints",
        "totalPoints",
        "externalId",
        "validated",
        "pointsAboutToExpiry",
        "pointsExpiryDate",
        "pointsExpiryDetails")

    /**
     * Shared by every optional string property: barcodeUrl, email, pendingPoints, totalPoints and
     * pointsExpiryDate.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "barcodeUrl")

    /**
     * Non-null delegate for mobile, points and externalId; fromJson still checks its result, so a
     * JSON null for these keys is rejected.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "mobile")

    /**
     * javaObjectType picks the boxed Boolean, so this delegate's values can be null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "validated")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "pointsAboutToExpiry")

    /**
     * newParameterizedType keeps the element type, so Moshi resolves an adapter for
     * PointsExpiryDetails items instead of a raw List.
     */
    private val nullableListOfPointsExpiryDetailsAdapter: JsonAdapter<List<PointsExpiryDetails>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PointsExpiryDetails::class.java),
            emptySet(), "pointsExpiryDetails")

    /**
     * Capacity 41 is the exact length: 21 for the prefix, 19 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LoyaltyUserResponse").append(')') }

    override fun fromJson(reader: JsonReader): LoyaltyUserResponse {
        reader.beginObject()
        // Every property starts as null, so after the loop the code can tell which required keys
        // never appeared.
        var barcodeUrl: String? = null
        var email: String? = null
        var mobile: String? = null
        var points: String? = null
        var pendingPoints: String? = null
        var totalPoints: String? = null
        var externalId: String? = null
        var validated: Boolean? = null
        var pointsAboutToExpiry: Double? = null
        var pointsExpiryDate: String? = null
        var pointsExpiryDetails: List<PointsExpiryDetails>? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown name; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> barcodeUrl = nullableStringAdapter.fromJson(reader)
                1 -> email = nullableStringAdapter.fromJson(reader)
                // An explicit null fails here with unexpectedNull, while an absent key is reported
                // later by missingProperty.
                2 -> mobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile",
                    "mobile", reader)

                3 -> points = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points",
                    "points", reader)

                4 -> pendingPoints = nullableStringAdapter.fromJson(reader)
                5 -> totalPoints = nullableStringAdapter.fromJson(reader)
                6 -> externalId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("externalId", "externalId", reader)
                7 -> validated = nullableBooleanAdapter.fromJson(reader)
                8 -> pointsAboutToExpiry = nullableDoubleAdapter.fromJson(reader)
                9 -> pointsExpiryDate = nullableStringAdapter.fromJson(reader)
                10 -> pointsExpiryDetails =
                    nullableListOfPointsExpiryDetailsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values are consumed and dropped, so extra fields
                    // don't stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required checks run only after every key is read, so key order doesn't matter; for
        // example, an object with mobile and points but no externalId throws missingProperty for
        // externalId.
        return LoyaltyUserResponse(
            barcodeUrl = barcodeUrl,
            email = email,
            mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
            points = points ?: throw Util.missingProperty("points", "points", reader),
            pendingPoints = pendingPoints,
            totalPoints = totalPoints,
            externalId = externalId ?: throw Util.missingProperty("externalId", "externalId",
                reader),
            validated = validated,
            pointsAboutToExpiry = pointsAboutToExpiry,
            pointsExpiryDate = pointsExpiryDate,
            pointsExpiryDetails = pointsExpiryDetails
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoyaltyUserResponse?) {
        // Nulls are refused; callers writing optional values need the nullSafe wrapper named in
        // the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is passed to the writer, nulls included; whether a null pair stays in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("barcodeUrl")
        nullableStringAdapter.toJson(writer, value_.barcodeUrl)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("mobile")
        stringAdapter.toJson(writer, value_.mobile)
        writer.name("points")
        stringAdapter.toJson(writer, value_.points)
        writer.name("pendingPoints")
        nullableStringAdapter.toJson(writer, value_.pendingPoints)
        writer.name("totalPoints")
        nullableStringAdapter.toJson(writer, value_.totalPoints)
        writer.name("externalId")
        stringAdapter.toJson(writer, value_.externalId)
        writer.name("validated")
        nullableBooleanAdapter.toJson(writer, value_.validated)
        writer.name("pointsAboutToExpiry")
        nullableDoubleAdapter.toJson(writer, value_.pointsAboutToExpiry)
        writer.name("pointsExpiryDate")
        nullableStringAdapter.toJson(writer, value_.pointsExpiryDate)
        writer.name("pointsExpiryDetails")
        nullableListOfPointsExpiryDetailsAdapter.toJson(writer, value_.pointsExpiryDetails)
        writer.endObject()
    }
}
