/*
 * Converts SlotResponse objects to and from a JSON object with the keys assets, slotId, slotType
 * and slotTitle, using Moshi. Three delegate adapters are taken from the Moshi instance once, at
 * construction: a list adapter for assets, one non-null string adapter shared by slotId and
 * slotType, and a nullable string adapter for slotTitle. fromJson collects values in local
 * variables while reading the keys in any order, then builds the object. toJson writes all four
 * keys in a fixed order.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SlotResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SlotResponse>() {
  /**
   * The position of each name here is the number that selectName returns in fromJson, so
   * reordering this list changes which field a key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assets", "slotId", "slotType",
      "slotTitle")

  private val listOfAssetResponseAdapter: JsonAdapter<List<AssetResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AssetResponse::class.java),
      emptySet(), "assets")

  /**
   * Shared by slotId and slotType, because both are required non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "slotId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "slotTitle")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SlotResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): SlotResponse {
    var assets: List<AssetResponse>? = null
    var slotId: String? = null
    var slotType: String? = null
    var slotTitle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not listed in options, and such keys are skipped with
      // their values, so extra fields in the JSON don't break parsing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required field throws here, while a key that never appears
        // is caught after the loop by missingProperty; if a key repeats, the last value read wins.
        0 -> assets = listOfAssetResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "assets", "assets", reader)
        1 -> slotId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slotId",
            "slotId", reader)
        2 -> slotType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slotType",
            "slotType", reader)
        // slotTitle accepts null, and an absent key leaves it null too.
        3 -> slotTitle = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()

    // For example, {"slotId":"a","slotType":"b"} has no assets key, so it throws missingProperty
    // for assets.
    return SlotResponse(
      assets = assets ?: throw Util.missingProperty("assets", "assets", reader),
      slotId = slotId ?: throw Util.missingProperty("slotId", "slotId", reader),
      slotType = slotType ?: throw Util.missingProperty("slotType", "slotType", reader),
      slotTitle = slotTitle
    )
  }

  override fun toJson(writer: JsonWriter, value: SlotResponse?) {
    // A null value is rejected rather than written as JSON null; callers must wrap the adapter
    // with nullSafe to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assets")
    listOfAssetResponseAdapter.toJson(writer, value.assets)
    writer.name("slotId")
    stringAdapter.toJson(writer, value.slotId)
    writer.name("slotType")
    stringAdapter.toJson(writer, value.slotType)
    writer.name("slotTitle")
    nullableStringAdapter.toJson(writer, value.slotTitle)
    writer.endObject()
  }
}
