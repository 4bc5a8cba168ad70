/*
 * Converts ShipmentRequest to and from a JSON object with ten keys. fromJson keeps one local per
 * field and fills each local as its key is matched against the name table. Unknown keys are
 * skipped. The object is built after the closing brace, and only shipmentId is checked for
 * presence. toJson writes all ten keys in the table's order, reusing the same delegate adapters.
 * Both directions depend on the table, the when branches and the constructor staying aligned.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShipmentRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShipmentRequest>() {
    /**
     * The index that selectName returns picks the branch in fromJson, so inserting a name here
     * shifts every later index and must be matched there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shipmentId",
            "addressId", "address", "newAddress", "shippingMethod", "storeId", "contactDetails",
            "requestedDeliveryDate", "deliverySlotStartTime", "deliverySlotEndTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "shipmentId")

    /**
     * This single nullable adapter serves six fields: addressId, shippingMethod, storeId,
     * requestedDeliveryDate and both delivery slot times.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "addressId")

    private val nullableAddressRequestBodyAdapter: JsonAdapter<AddressRequestBody?> =
            moshi.adapter(AddressRequestBody::class.java, emptySet(), "address")

    /**
     * javaObjectType asks Moshi for the boxed Boolean rather than the primitive one, so that null
     * can be read and written.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "newAddress")

    private val nullableContactDetailsAdapter: JsonAdapter<ContactDetails?> =
            moshi.adapter(ContactDetails::class.java,
            emptySet(), "contactDetails")

    /**
     * 37 is the exact length: 21 for the prefix, 15 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ShipmentRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): ShipmentRequest {
        var shipmentId: String? = null
        var addressId: String? = null
        var address: AddressRequestBody? = null
        var newAddress: Boolean? = null
        var shippingMethod: String? = null
        var storeId: String? = null
        var contactDetails: ContactDetails? = null
        var requestedDeliveryDate: String? = null
        var deliverySlotStartTime: String? = null
        var deliverySlotEndTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike the other fields, an explicit null for shipmentId throws unexpectedNull
                // instead of being stored.
                0 -> shipmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shipmentId", "shipmentId", reader)
                // For optional fields, an absent key and an explicit null both leave null. For
                // example, {"shipmentId":"a","addressId":null,"extra":1} yields shipmentId "a"
                // with all nine other fields null, and extra is skipped.
                1 -> addressId = nullableStringAdapter.fromJson(reader)
                2 -> address = nullableAddressRequestBodyAdapter.fromJson(reader)
                3 -> newAddress = nullableBooleanAdapter.fromJson(reader)
                4 -> shippingMethod = nullableStringAdapter.fromJson(reader)
                5 -> storeId = nullableStringAdapter.fromJson(reader)
                6 -> contactDetails = nullableContactDetailsAdapter.fromJson(reader)
                7 -> requestedDeliveryDate = nullableStringAdapter.fromJson(reader)
                8 -> deliverySlotStartTime = nullableStringAdapter.fromJson(reader)
                9 -> deliverySlotEndTime = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If shipmentId never appeared, this throws missingProperty. For example,
        // {"addressId":"x"} fails here rather than producing an object.
        return ShipmentRequest(
        shipmentId = shipmentId ?: throw Util.missingProperty("shipmentId", "shipmentId", reader),
            addressId = addressId,
            address = address,
            newAddress = newAddress,
            shippingMethod = shippingMethod,
            storeId = storeId,
            contactDetails = contactDetails,
            requestedDeliveryDate = requestedDeliveryDate,
            deliverySlotStartTime = deliverySlotStartTime,
            deliverySlotEndTime = deliverySlotEndTime
        )
    }

    override fun toJson(writer: JsonWriter, value_: ShipmentRequest?) {
        // A null request cannot be written by this adapter. Callers that need null must use the
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The name is always written before its value. Whether a null optional field appears as
        // null or is dropped along with its name depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("shipmentId")
        stringAdapter.toJson(writer, value_.shipmentId)
        writer.name("addressId")
        nullableStringAdapter.toJson(writer, value_.addressId)
        writer.name("address")
        nullableAddressRequestBodyAdapter.toJson(writer, value_.address)
        writer.name("newAddress")
        nullableBooleanAdapter.toJson(writer, value_.newAddress)
        writer.name("shippingMethod")
        nullableStringAdapter.toJson(writer, value_.shippingMethod)
        writer.name("storeId")
        nullableStringAdapter.toJson(writer, value_.storeId)
        writer.name("contactDetails")
        nullableContactDetailsAdapter.toJson(writer, value_.contactDetails)
        writer.name("requestedDeliveryDate")
        nullableStringAdapter.toJson(writer, value_.requestedDeliveryDate)
        writer.name("deliverySlotStartTime")
        nullableStringAdapter.toJson(writer, value_.deliverySlotStartTime)
        writer.name("deliverySlotEndTime")
        nullableStringAdapter.toJson(writer, value_.deliverySlotEndTime)
        writer.endObject()
    }
}
