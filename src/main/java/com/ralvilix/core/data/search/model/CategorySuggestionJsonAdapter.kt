/*
 * Converts CategorySuggestion to and from JSON. fromJson skips unknown names and records each
 * known name it meets by clearing a bit in a mask. When both names appear, it builds the object
 * directly. If either is missing, it calls the defaults constructor found by reflection, which is
 * cached after the first such call. toJson writes "keyword" and then "category".
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CategorySuggestionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CategorySuggestion>() {
  /**
   * These option indices must match the 0 and 1 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("keyword", "category")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "keyword")

  private val nullableSuggestedCategoryAdapter: JsonAdapter<SuggestedCategory?> =
      moshi.adapter(SuggestedCategory::class.java, emptySet(), "category")

  /**
   * Cached across calls; volatile publishes it to other threads, and a duplicate lookup in a race
   * is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<CategorySuggestion>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CategorySuggestion").append(')')
  }

  override fun fromJson(reader: JsonReader): CategorySuggestion {
    var keyword: String? = null
    var category: SuggestedCategory? = null
    // Bit 0 marks keyword and bit 1 marks category; a bit is cleared once its name appears,
    // whatever the value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          keyword = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          category = nullableSuggestedCategoryAdapter.fromJson(reader)
          // A repeated "category" name overwrites the earlier value and clears the same bit again.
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
    // Only 0xfffffffc, with both low bits cleared, takes this path; for example, a lone "category"
    // leaves mask0 at 0xfffffffe and so falls through.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters were present
      return CategorySuggestion(
          keyword = keyword,
          category = category
      )
    }
    // Fall back to the synthetic constructor so missing properties get their default values
    val localConstructor = constructorRef ?:
        CategorySuggestion::class.java.getDeclaredConstructor(
            String::class.java,
            SuggestedCategory::class.java,
            Int::class.javaPrimitiveType!!,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
    // The synthetic constructor applies the default for every parameter whose bit is still set;
    // null is passed for the marker argument.
    return localConstructor.newInstance(
        keyword,
        category,
        mask0,
        null
    )
  }

  /**
   * Null input throws; callers needing null support wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: CategorySuggestion?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    nullableStringAdapter.toJson(writer, value_.keyword)
    writer.name("category")
    nullableSuggestedCategoryAdapter.toJson(writer, value_.category)
    writer.endObject()
  }
}
