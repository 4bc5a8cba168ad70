/*
 * Reads and writes the CityResponse JSON object with Moshi. fromJson matches each name against
 * options and hands the value to an adapter built in the constructor; toJson writes the same three
 * keys in a fixed order through those adapters.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class CityResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CityResponse>() {
  /**
   * Each key's position here is the index that selectName returns, so reordering this list without
   * reordering the when branches in fromJson would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cityCode", "cityName", "areas")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cityCode")

  private val nullableListOfAreaResponseAdapter: JsonAdapter<List<AreaResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AreaResponse::class.java),
      emptySet(), "areaResponses")

  /**
   * The capacity 34 is the exact length of the result: 21 prefix characters, 12 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CityResponse").append(')') }

  override fun fromJson(reader: JsonReader): CityResponse {
    reader.beginObject()
    var cityCode: String? = null
    var cityName: String? = null
    var areaResponses: List<AreaResponse>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cityCode = nullableStringAdapter.fromJson(reader)
        1 -> cityName = nullableStringAdapter.fromJson(reader)
        2 -> areaResponses = nullableListOfAreaResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is nullable, so an absent key or an explicit null leaves the field null and
    // nothing throws. A repeated key keeps its last value.
    return CityResponse(
        cityCode = cityCode,
        cityName = cityName,
        areaResponses = areaResponses
    )
  }

  override fun toJson(writer: JsonWriter, value_: CityResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cityCode")
    nullableStringAdapter.toJson(writer, value_.cityCode)
    writer.name("cityName")
    nullableStringAdapter.toJson(writer, value_.cityName)
    writer.name("areas")
    nullableListOfAreaResponseAdapter.toJson(writer, value_.areaResponses)
    writer.endObject()
  }
}
