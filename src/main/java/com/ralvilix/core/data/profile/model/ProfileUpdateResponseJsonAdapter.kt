/*
 * Converts a ProfileUpdateResponse to and from a JSON object with Moshi. fromJson matches each
 * incoming name against options by index and keeps each value in a local until the object closes,
 * then checks the required fields and builds the response. toJson writes the eight names in a
 * fixed order through the same adapters. The string and MobileNumber adapters come from the Moshi
 * instance once, at construction, and are shared by both directions.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileUpdateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileUpdateResponse>() {

    /**
     * selectName returns the position of a name in this list, and the when branches 0 to 7 rely on
     * that order, so adding or reordering a name means updating those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dateOfBirth",
        "email",
        "firstName",
        "gender",
        "lastName",
        "mobile",
        "salutation",
        "nationality"
    )

    /**
     * Used for dateOfBirth, gender and nationality, the three fields where an explicit JSON null
     * is accepted and kept.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "dateOfBirth")
    /**
     * Shared by email, firstName, lastName and salutation, whose JSON nulls are rejected in
     * fromJson.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "email")
    private val mobileNumberAdapter = moshi.adapter<MobileNumber>(MobileNumber::class.java, emptySet(), "mobile")

    override fun toString(): String = "GeneratedJsonAdapter(ProfileUpdateResponse)"

    override fun fromJson(reader: JsonReader): ProfileUpdateResponse {
        reader.beginObject()

        var dateOfBirth: String? = null
        var email: String? = null
        var firstName: String? = null
        var gender: String? = null
        var lastName: String? = null
        var mobile: MobileNumber? = null
        var salutation: String? = null
        var nationality: String? = null

        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed so the reader stays aligned on
                    // the next pair; for example, {"email":"a","extra":1} skips extra and still
                    // reads email.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> dateOfBirth = nullableStringAdapter.fromJson(reader)
                // An explicit "email": null fails here with unexpectedNull, which is separate from
                // a missing email key, caught when the response is built.
                1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                3 -> gender = nullableStringAdapter.fromJson(reader)
                4 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                5 -> mobile = mobileNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile", "mobile", reader)
                6 -> salutation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("salutation", "salutation", reader)
                7 -> nationality = nullableStringAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        // A required key that never appeared leaves its local null and throws missingProperty; for
        // example, a body with no "mobile" fails here even if every other field is present.
        return ProfileUpdateResponse(
            dateOfBirth = dateOfBirth,
            email = email ?: throw Util.missingProperty("email", "email", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            gender = gender,
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
            salutation = salutation ?: throw Util.missingProperty("salutation", "salutation", reader),
            nationality = nationality
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProfileUpdateResponse?) {
        // A null response cannot be written directly and throws; wrapping the adapter with
        // nullSafe handles null before it gets here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dateOfBirth").also { nullableStringAdapter.toJson(writer, value_.dateOfBirth) }
        writer.name("email").also { stringAdapter.toJson(writer, value_.email) }
        writer.name("firstName").also { stringAdapter.toJson(writer, value_.firstName) }
        writer.name("gender").also { nullableStringAdapter.toJson(writer, value_.gender) }
        writer.name("lastName").also { stringAdapter.toJson(writer, value_.lastName) }
        writer.name("mobile").also { mobileNumberAdapter.toJson(writer, value_.mobile) }
        writer.name("salutation").also { stringAdapter.toJson(writer, value_.salutation) }
        writer.name("nationality").also { nullableStringAdapter.toJson(writer, value_.nationality) }
        writer.endObject()
    }
}
