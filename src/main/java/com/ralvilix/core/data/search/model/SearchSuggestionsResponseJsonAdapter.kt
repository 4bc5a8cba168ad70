/*
 * Reads and writes SearchSuggestionsResponse as a JSON object with five keys, passing each value
 * to a nullable adapter taken from Moshi, with the list adapters built from parameterized List
 * types. fromJson keeps one local and one bit of mask0 per key, clears the bit when that key is
 * read and skips unrecognized keys. If all five keys were seen the constructor is called directly;
 * otherwise the mask goes to a constructor found by reflection and cached in constructorRef.
 * toJson writes the five keys in a fixed order.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION", "unused", "NULLABLE_PROPERTY_TYPE", "USELESS_ELVIS",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName",
    "UNUSED_ANONYMOUS_PARAMETER", "SpellCheckingInspection", "LocalVariableName", "PropertyName",
    "RemoveExplicitTypeArguments",
)
public class SearchSuggestionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchSuggestionsResponse>() {
  /**
   * The position in this list is what selectName returns, 0 to 4, and each position must match the
   * branch that reads that key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brandSuggestion",
      "categorySuggestion", "didYouMean", "keywordSuggestion", "productSuggestions")

  /**
   * The parameterized type lets Moshi pick an adapter that reads each list element as a
   * BrandSuggestion.
   */
  private val nullableListOfBrandSuggestionAdapter: JsonAdapter<List<BrandSuggestion>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BrandSuggestion::class.java),
      emptySet(), "brandSuggestion")

  private val nullableListOfCategorySuggestionAdapter: JsonAdapter<List<CategorySuggestion>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CategorySuggestion::class.java), emptySet(), "categorySuggestion")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "didYouMean")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "keywordSuggestion")

  private val nullableListOfProductSuggestionAdapter: JsonAdapter<List<ProductSuggestion>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductSuggestion::class.java),
      emptySet(), "productSuggestions")

  /**
   * Filled on the first fromJson call that misses a key and reused afterwards; volatile makes the
   * cached value visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<SearchSuggestionsResponse>? = null

  public override fun toString(): String {
    val sb = StringBuilder()
    sb.append("GeneratedJsonAdapter(").append("SearchSuggestionsResponse").append(')')
    return sb.toString()
  }

  public override fun fromJson(reader: JsonReader): SearchSuggestionsResponse? {
    var brandSuggestion: List<BrandSuggestion>? = null
    var categorySuggestion: List<CategorySuggestion>? = null
    var didYouMean: String? = null
    var keywordSuggestion: List<String>? = null
    var productSuggestions: List<ProductSuggestion>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value are consumed, so an unknown key holding a nested object or
          // array is skipped whole.
          reader.skipValue()
        }
        0 -> {
          brandSuggestion = this.nullableListOfBrandSuggestionAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          categorySuggestion = this.nullableListOfCategorySuggestionAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          didYouMean = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          keywordSuggestion = this.nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          productSuggestions = this.nullableListOfProductSuggestionAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 through 4 (values 1, 2, 4, 8, 16) from -1 leaves 0xffffffe0. With only
    // didYouMean present the mask is 0xfffffffb, so the other four properties take their defaults
    // through the reflective path.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SearchSuggestionsResponse(
          brandSuggestion,
          categorySuggestion,
          didYouMean,
          keywordSuggestion,
          productSuggestions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          SearchSuggestionsResponse::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, String::class.java, List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The cached constructor's parameter types are the five properties in declared
              // order, then the Int mask and the marker type.
              this.constructorRef = it }
      // Arguments follow the property order, then mask0, whose set bits mark the absent keys, then
      // null in the marker slot.
      return localConstructor.newInstance(
          brandSuggestion,
          categorySuggestion,
          didYouMean,
          keywordSuggestion,
          productSuggestions,
          mask0,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SearchSuggestionsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null property still goes to its nullable adapter, so whether the key appears with a null
    // value depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("brandSuggestion")
    this.nullableListOfBrandSuggestionAdapter.toJson(writer, value_.brandSuggestion)
    writer.name("categorySuggestion")
    this.nullableListOfCategorySuggestionAdapter.toJson(writer, value_.categorySuggestion)
    writer.name("didYouMean")
    this.nullableStringAdapter.toJson(writer, value_.didYouMean)
    writer.name("keywordSuggestion")
    this.nullableListOfStringAdapter.toJson(writer, value_.keywordSuggestion)
    writer.name("productSuggestions")
    this.nullableListOfProductSuggestionAdapter.toJson(writer, value_.productSuggestions)
    writer.endObject()
  }
}
