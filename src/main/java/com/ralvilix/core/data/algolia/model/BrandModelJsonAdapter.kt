/*
 * Converts BrandModel to and from JSON with Moshi, reading only the "name" key and skipping all
 * other keys.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrandModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrandModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  /**
   * Because this adapter is nullable, a missing or JSON-null "name" leaves the field null instead
   * of failing.
   */
  private val nullableMultiLingualDataModelAdapter: JsonAdapter<MultiLingualDataModel?> =
      moshi.adapter(MultiLingualDataModel::class.java, emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(BrandModel)"

  override fun fromJson(reader: JsonReader): BrandModel {
    var name: MultiLingualDataModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableMultiLingualDataModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrandModel(
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: BrandModel?) {
    // A null BrandModel throws; wrap this adapter with nullSafe() to write nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The "name" key is always written, even when its value is null.
    writer.beginObject()
    writer.name("name")
    nullableMultiLingualDataModelAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
