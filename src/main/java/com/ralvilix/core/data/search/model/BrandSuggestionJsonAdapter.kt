/*
 * Converts BrandSuggestion to and from JSON. fromJson reads each known name through a delegate
 * adapter and clears one bit of a mask per property it sees. If both were seen, it calls the plain
 * constructor; otherwise it calls the defaults constructor, looked up by reflection once and then
 * cached. toJson writes both names in a fixed order.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BrandSuggestionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BrandSuggestion>() {
  /**
   * Indices 0 and 1 here are the branch numbers in fromJson, so the order of these names must stay
   * in step with that when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("keyword", "category")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "keyword")

  private val nullableSuggestedCategoryAdapter: JsonAdapter<SuggestedCategory?> =
      moshi.adapter(SuggestedCategory::class.java, emptySet(), "brand")

  /**
   * Volatile lets a constructor cached by one thread be seen by others; if two threads race, the
   * lookup just runs twice and yields the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<BrandSuggestion>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BrandSuggestion").append(')')
  }

  override fun fromJson(reader: JsonReader): BrandSuggestion {
    var keyword: String? = null
    var brand: SuggestedCategory? = null
    // All bits start set: bit 0 stands for keyword and bit 1 for brand, and a cleared bit means
    // that name was read, even if its value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          keyword = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          brand = nullableSuggestedCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: both names give -1 and 0xfffffffe and 0xfffffffd, which is 0xfffffffc (-4); only
    // keyword gives 0xfffffffe (-2), so control falls through.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters were present
      return BrandSuggestion(
          keyword = keyword,
          brand = brand
      )
    }
    // Fall back to the synthetic constructor so missing properties get their default values
    val localConstructor = constructorRef ?:
        BrandSuggestion::class.java.getDeclaredConstructor(
            String::class.java,
            SuggestedCategory::class.java,
            Int::class.javaPrimitiveType!!,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
    // Bits still set in mask0 tell the synthetic constructor which parameters take their defaults;
    // the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        keyword,
        brand,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: BrandSuggestion?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    nullableStringAdapter.toJson(writer, value_.keyword)
    writer.name("category")
    nullableSuggestedCategoryAdapter.toJson(writer, value_.brand)
    writer.endObject()
  }
}
