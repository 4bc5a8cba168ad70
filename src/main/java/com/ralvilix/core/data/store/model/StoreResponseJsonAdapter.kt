/*
 * Converts StoreResponse objects to and from JSON objects with Moshi. fromJson matches each key
 * against a fixed name list, passes the value to one of four nested adapters, and builds the
 * response once the object closes. toJson writes the same eleven keys in the same order. The
 * nested adapters are created once from the Moshi instance in the constructor and reused on every
 * call.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StoreResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StoreResponse>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this order. Inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contactInfo",
            "storeContactInfo", "events", "location", "name", "storeName", "services",
            "workingHours", "storeService", "storeWorkingHours", "storeId")

    /**
     * A single ContactInfo adapter reads both the contactInfo and storeContactInfo keys.
     */
    private val nullableContactInfoAdapter: JsonAdapter<ContactInfo?> = moshi.adapter(ContactInfo::class.java, emptySet(), "contactInfo")

    /**
     * Shared by all six string-valued keys: events, name, storeName, services, storeService and
     * storeId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "events")

    private val nullableLocationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java, emptySet(), "location")

    /**
     * Built as a parameterized Map<String, String> type, so both working-hours keys decode to
     * string-to-string maps.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "workingHours")

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("StoreResponse").append(')') }

    override fun fromJson(reader: JsonReader): StoreResponse {
        // Each slot starts null and stays null if its key is absent, so a missing key and an
        // explicit null give the same result. If a key repeats, its later value overwrites the
        // earlier one.
        var _contactInfo: ContactInfo? = null
        var _storeContactInfo: ContactInfo? = null
        var _events: String? = null
        var _location: Location? = null
        var _name: String? = null
        var _storeName: String? = null
        var _services: String? = null
        var _workingHours: Map<String, String>? = null
        var _storeService: String? = null
        var _storeWorkingHours: Map<String, String>? = null
        var _storeId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for {"storeId":"7","x":1}, "storeId" matches index 10 and "x" returns -1
            // and is skipped, so the response has only storeId set.
            when (reader.selectName(options)) {
                0 -> _contactInfo = nullableContactInfoAdapter.fromJson(reader)
                1 -> _storeContactInfo = nullableContactInfoAdapter.fromJson(reader)
                2 -> _events = nullableStringAdapter.fromJson(reader)
                3 -> _location = nullableLocationAdapter.fromJson(reader)
                4 -> _name = nullableStringAdapter.fromJson(reader)
                5 -> _storeName = nullableStringAdapter.fromJson(reader)
                6 -> _services = nullableStringAdapter.fromJson(reader)
                7 -> _workingHours = nullableMapOfStringStringAdapter.fromJson(reader)
                8 -> _storeService = nullableStringAdapter.fromJson(reader)
                9 -> _storeWorkingHours = nullableMapOfStringStringAdapter.fromJson(reader)
                10 -> _storeId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name is skipped first because selectName leaves the reader on the name
                    // when nothing matches.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The JSON key storeService is stored in the storeServices property.
        return StoreResponse(
                contactInfo = _contactInfo,
                storeContactInfo = _storeContactInfo,
                events = _events,
                location = _location,
                name = _name,
                storeName = _storeName,
                services = _services,
                workingHours = _workingHours,
                storeServices = _storeService,
                storeWorkingHours = _storeWorkingHours,
                storeId = _storeId
        )
    }

    override fun toJson(writer: JsonWriter, value_: StoreResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("contactInfo")
        nullableContactInfoAdapter.toJson(writer, value_.contactInfo)
        writer.name("storeContactInfo")
        nullableContactInfoAdapter.toJson(writer, value_.storeContactInfo)
        writer.name("events")
        nullableStringAdapter.toJson(writer, value_.events)
        writer.name("location")
        nullableLocationAdapter.toJson(writer, value_.location)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("storeName")
        nullableStringAdapter.toJson(writer, value_.storeName)
        writer.name("services")
        nullableStringAdapter.toJson(writer, value_.services)
        writer.name("workingHours")
        nullableMapOfStringStringAdapter.toJson(writer, value_.workingHours)
        // Uses the same storeService key that fromJson reads, so this adapter can read back what
        // it writes.
        writer.name("storeService")
        nullableStringAdapter.toJson(writer, value_.storeServices)
        writer.name("storeWorkingHours")
        nullableMapOfStringStringAdapter.toJson(writer, value_.storeWorkingHours)
        writer.name("storeId")
        nullableStringAdapter.toJson(writer, value_.storeId)
        writer.endObject()
    }
}
