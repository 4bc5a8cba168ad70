/*
 * Converts ProductSearchResponse to and from a JSON object using Moshi. fromJson reads the
 * object's keys once, in any order, and matches each against options by index. It hands each value
 * to the member adapter for that field's type, then checks that both required fields were seen
 * before it builds the result. toJson writes all six keys in the same order as options. The member
 * adapters are built once from the given Moshi and reused on every call.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductSearchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductSearchResponse>() {
  /**
   * Each name's position here is the branch number fromJson takes in its when, so reordering this
   * list without renumbering those branches would put values into the wrong fields. Some JSON
   * names differ from the Kotlin ones: allFacets fills facetResponses and selectedFilterBy fills
   * selectedFilters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("products", "totalProductCount",
      "allFacets", "selectedFilterBy", "selectedSortBy", "availableSortOptions")

  /**
   * The last argument is the property name Moshi uses when it reports errors for this adapter.
   */
  private val listOfProductResponseAdapter: JsonAdapter<List<ProductResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductResponse::class.java),
      emptySet(), "productsList")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "totalCount")

  /**
   * One adapter serves both allFacets and selectedFilterBy, since both hold lists of
   * FacetResponse.
   */
  private val nullableListOfFacetResponseAdapter: JsonAdapter<List<FacetResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FacetResponse::class.java),
      emptySet(), "facetResponses")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "selectedSortBy")

  private val nullableListOfAvailableSortOptionAdapter:
      JsonAdapter<List<AvailableSortOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      AvailableSortOption::class.java), emptySet(), "availableSortOptions")

  override fun toString(): String {
    // Capacity 43 is the exact length of the result: 21 characters of prefix, 21 of the type name
    // and the closing parenthesis.
    val sb = StringBuilder(43)
    sb.append("GeneratedJsonAdapter(").append("ProductSearchResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): ProductSearchResponse {
    var productsList: List<ProductResponse>?
    reader.beginObject()
    // Holds the last non-null products value seen, and stays null if the key never appears.
    var productsList0: List<ProductResponse>? = null
    var totalCount: Int? = null
    var facetResponses: List<FacetResponse>? = null
    var selectedFilterBy: List<FacetResponse>? = null
    var selectedSortBy: String? = null
    var availableSortOptions: List<AvailableSortOption>? = null
    while (reader.hasNext()) {
      // selectName returns the index of a known key and consumes it, or -1 for any other key,
      // which it leaves unread.
      when (reader.selectName(options)) {
        0 -> {
          productsList = listOfProductResponseAdapter.fromJson(reader)
          // An explicit JSON null for products fails here as an unexpected null, while an absent
          // key fails later as a missing property.
          if (productsList == null) {
            throw Util.unexpectedNull("productsList", "products", reader)
          } else {
            // If the key repeats, the last value wins.
            productsList0 = productsList
          }
        }
        1 -> {
          totalCount = intAdapter.fromJson(reader)
          // Same rule as products: an explicit null fails at once.
          if (totalCount == null) {
            throw Util.unexpectedNull("totalCount", "totalProductCount", reader)
          }
        }
        // For the optional fields, a null value and an absent key both leave the field null.
        2 -> facetResponses = nullableListOfFacetResponseAdapter.fromJson(reader)
        3 -> selectedFilterBy = nullableListOfFacetResponseAdapter.fromJson(reader)
        4 -> selectedSortBy = nullableStringAdapter.fromJson(reader)
        5 -> availableSortOptions = nullableListOfAvailableSortOptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects and arrays, so unknown
          // keys never fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // products is checked before totalCount, so an object missing both reports products.
    return if (productsList0 == null) {
      throw Util.missingProperty("productsList", "products", reader)
    } else if (totalCount == null) {
      throw Util.missingProperty("totalCount", "totalProductCount", reader)
    } else {
      ProductSearchResponse(
        productsList = productsList0,
        totalCount = totalCount,
        facetResponses = facetResponses,
        selectedFilters = selectedFilterBy,
        selectedSortBy = selectedSortBy,
        availableSortOptions = availableSortOptions
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ProductSearchResponse?) {
    // A null value is rejected rather than written, so callers must wrap this adapter in nullSafe
    // to allow nulls.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    listOfProductResponseAdapter.toJson(writer, value.productsList)
    writer.name("totalProductCount")
    intAdapter.toJson(writer, value.totalCount)
    // Every key is written even when its value is null; whether a null reaches the output depends
    // on the writer's serializeNulls setting.
    writer.name("allFacets")
    nullableListOfFacetResponseAdapter.toJson(writer, value.facetResponses)
    writer.name("selectedFilterBy")
    nullableListOfFacetResponseAdapter.toJson(writer, value.selectedFilters)
    writer.name("selectedSortBy")
    nullableStringAdapter.toJson(writer, value.selectedSortBy)
    writer.name("availableSortOptions")
    nullableListOfAvailableSortOptionAdapter.toJson(writer, value.availableSortOptions)
    writer.endObject()
  }
}
