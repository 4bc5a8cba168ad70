/*
 * Converts AddressRequestBody to and from JSON objects with Moshi. The constructor asks the Moshi
 * instance for one delegate adapter per value type. fromJson matches each incoming key by its
 * index in a fixed names table, keeps the values in local variables, and builds the body only
 * after the object closes. toJson writes every property in one fixed key order. Only id and
 * postCode may be null or absent; every other property must be present and non-null.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class AddressRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressRequestBody>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson are
     * keyed by those positions. Inserting a name shifts every later index: adding one before
     * "mobile" would send mobile's value to branch 14.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "addressLine1",
            "addressLine2", "area", "city", "country", "email", "firstName", "label", "lastName",
            "note", "prefferred", "telephone1", "mobile", "postCode")

    /**
     * Delegate for id and postCode, the two properties where JSON null is accepted and kept as
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Shared delegate for every required text property. When it returns null, the caller turns
     * that into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "addressLine1")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "prefferred")

    /**
     * One delegate decodes and encodes both telephone1 and mobile, so the two fields share one
     * JSON shape.
     */
    private val mobileNumberAdapter: JsonAdapter<MobileNumber> =
            moshi.adapter(MobileNumber::class.java, emptySet(), "telephone1")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AddressRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): AddressRequestBody {
        // Every local starts as null, so after the loop null means the key never appeared. If a
        // key appears twice, the later value overwrites the earlier one.
        var prefferred: Boolean? = null
        var mobile: MobileNumber? = null
        var telephone1: MobileNumber? = null
        var note: String? = null
        var lastName: String? = null
        var label: String? = null
        var firstName: String? = null
        var email: String? = null
        var country: String? = null
        var city: String? = null
        var area: String? = null
        var addressLine2: String? = null
        var addressLine1: String? = null
        var id: String? = null
        var postCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id is stored as is and does not fail.
                0 -> id = nullableStringAdapter.fromJson(reader)
                // An explicit null for a required key fails here with unexpectedNull, while the
                // object is still being read. A key that is absent is reported separately, by
                // missingProperty, after the loop.
                1 -> addressLine1 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("addressLine1", "addressLine1", reader)
                2 -> addressLine2 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("addressLine2", "addressLine2", reader)
                3 -> area = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("area", "area", reader)
                4 -> city = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("city", "city", reader)
                5 -> country = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("country", "country", reader)
                6 -> email = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                7 -> firstName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                8 -> label = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("label", "label", reader)
                9 -> lastName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                10 -> note = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("note", "note", reader)
                11 -> prefferred = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("prefferred", "prefferred", reader)
                12 -> telephone1 = mobileNumberAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("telephone1", "telephone1", reader)
                13 -> mobile = mobileNumberAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mobile", "mobile", reader)
                14 -> postCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped too, so the reader stays aligned on the next name. For
                    // example, a nested object under an unknown key is consumed whole.
                    reader.skipValue()
                }
            }
        }
        // Closing the object before construction leaves the reader past the closing brace, even
        // when a missing-property check then throws.
        reader.endObject()
        // The missing-property checks run in argument order. If both city and email are absent,
        // the error names city.
        return AddressRequestBody(
            id = id,
            addressLine1 = addressLine1 ?: throw Util.missingProperty("addressLine1", "addressLine1", reader),
            addressLine2 = addressLine2 ?: throw Util.missingProperty("addressLine2", "addressLine2", reader),
            area = area ?: throw Util.missingProperty("area", "area", reader),
            city = city ?: throw Util.missingProperty("city", "city", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            note = note ?: throw Util.missingProperty("note", "note", reader),
            prefferred = prefferred ?: throw Util.missingProperty("prefferred", "prefferred", reader),
            telephone1 = telephone1 ?: throw Util.missingProperty("telephone1", "telephone1", reader),
            mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
            postCode = postCode
        )
    }

    /**
     * A null body is rejected. Callers that need to write null wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: AddressRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null id is passed to the writer as a null value. Whether it appears as null or is
        // dropped depends on the writer's serializeNulls setting.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("addressLine1")
        stringAdapter.toJson(writer, value_.addressLine1)
        writer.name("addressLine2")
        stringAdapter.toJson(writer, value_.addressLine2)
        writer.name("area")
        stringAdapter.toJson(writer, value_.area)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("note")
        stringAdapter.toJson(writer, value_.note)
        writer.name("prefferred")
        booleanAdapter.toJson(writer, value_.prefferred)
        writer.name("telephone1")
        mobileNumberAdapter.toJson(writer, value_.telephone1)
        writer.name("mobile")
        mobileNumberAdapter.toJson(writer, value_.mobile)
        writer.name("postCode")
        // postCode follows the same null handling as id, and endObject below closes the object
        // once every key has been written.
        nullableStringAdapter.toJson(writer, value_.postCode)
        writer.endObject()
    }
}
