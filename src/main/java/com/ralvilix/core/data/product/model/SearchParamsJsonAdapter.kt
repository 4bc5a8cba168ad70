/*
 * Converts SearchParams to and from JSON objects with Moshi. fromJson matches each key to its
 * position in options and reads the value through one of two shared nullable adapters, for strings
 * or for List<FacetResponse>. For each field it sees, it clears one bit of a mask. If all six JSON
 * fields arrived, it calls the constructor directly. Otherwise it reflectively calls the defaults
 * constructor, so absent fields keep their declared defaults. toJson hands every JSON property to
 * its adapter in a fixed order and never touches algoliaCategoryFilter.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SearchParams>() {
  /**
   * Index order here must match the when branches in fromJson; selectName returns -1 for any name
   * not listed.
   */
  private val options: Options = Options.of("brandId", "searchTerm", "categoryId", "storeId",
      "filterBy", "filterByTemp")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "brandId")

  private val nullableListOfFacetResponseAdapter: JsonAdapter<List<FacetResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FacetResponse::class.java),
      emptySet(), "filterBy")

  @Volatile
  private var constructorRef: Constructor<SearchParams>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SearchParams").append(')') }

  override fun fromJson(reader: JsonReader): SearchParams {
    var brandId: String? = null
    var searchTerm: String? = null
    var categoryId: String? = null
    var storeId: String? = null
    var filterBy: List<FacetResponse>? = null
    var filterByTemp: List<FacetResponse>? = null
    // Starts with every bit set; bit i is cleared when field i appears, and any bit still set
    // tells the defaults constructor to use that parameter's default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          brandId = nullableStringAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        1 -> {
          searchTerm = nullableStringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          categoryId = nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          storeId = nullableStringAdapter.fromJson(reader)
          mask = mask and (8.inv())
        }
        4 -> {
          filterBy = nullableListOfFacetResponseAdapter.fromJson(reader)
          mask = mask and (16.inv())
        }
        5 -> {
          filterByTemp = nullableListOfFacetResponseAdapter.fromJson(reader)
          mask = mask and (32.inv())
        }
      }
    }
    reader.endObject()
    // Example: all six fields present clear bits 0 to 5, leaving 0xffffffc0; if only storeId is
    // missing, bit 3 stays set (0xffffffc8) and the reflective path runs.
    if (mask == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SearchParams(
          brandId = brandId,
          searchTerm = searchTerm,
          categoryId = categoryId,
          storeId = storeId,
          filterBy = filterBy,
          filterByTemp = filterByTemp
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localCache = constructorRef
      val constructorRef = localCache ?:
      SearchParams::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          List::class.java,
          List::class.java,
          Pair::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // The null in algoliaCategoryFilter's slot is ignored because its mask bit 6 stays set, so
      // its default applies; the final null fills the marker parameter.
      return constructorRef.newInstance(
          brandId,
          searchTerm,
          categoryId,
          storeId,
          filterBy,
          filterByTemp,
          null,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SearchParams?) {
    // A null value is refused here; callers that may hold null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brandId")
    nullableStringAdapter.toJson(writer, value_.brandId)
    writer.name("searchTerm")
    nullableStringAdapter.toJson(writer, value_.searchTerm)
    writer.name("categoryId")
    nullableStringAdapter.toJson(writer, value_.categoryId)
    writer.name("storeId")
    nullableStringAdapter.toJson(writer, value_.storeId)
    writer.name("filterBy")
    nullableListOfFacetResponseAdapter.toJson(writer, value_.filterBy)
    writer.name("filterByTemp")
    nullableListOfFacetResponseAdapter.toJson(writer, value_.filterByTemp)
    writer.endObject()
  }
}
