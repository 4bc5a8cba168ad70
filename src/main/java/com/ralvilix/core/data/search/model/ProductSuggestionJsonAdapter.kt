/*
 * Reads and writes ProductSuggestion as a JSON object with "keyword" and "product" fields, and
 * hands each field's value to an adapter obtained from the supplied Moshi instance. fromJson walks
 * the object, matches names against the options list, discards unknown fields and clears one bit
 * of a mask for each field it sees. toJson writes both names in the same order every time. When
 * both fields were seen the plain constructor is used; otherwise a constructor that takes the mask
 * is found by reflection once and cached for later calls.
 */
package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.product.model.ProductResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION", "unused", "NULLABLE_PROPERTY_TYPE", "USELESS_ELVIS",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName",
    "UNUSED_ANONYMOUS_PARAMETER", "SpellCheckingInspection", "LocalVariableName", "PropertyName",
    "RemoveExplicitTypeArguments",
)
public class ProductSuggestionJsonAdapter(moshi: Moshi) : JsonAdapter<ProductSuggestion>() {
  /**
   * selectName returns a name's position in this list, so 0 and 1 here must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("keyword", "product")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "keyword")

  private val nullableProductResponseAdapter: JsonAdapter<ProductResponse?> =
      moshi.adapter(ProductResponse::class.java, emptySet(), "product")

  /**
   * Volatile so that a constructor cached by one thread is seen by the others; a race at most
   * repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ProductSuggestion>? = null

  public override fun toString(): String {
    val sb = StringBuilder()
    sb.append("GeneratedJsonAdapter(").append("ProductSuggestion").append(')')
    return sb.toString()
  }

  public override fun fromJson(reader: JsonReader): ProductSuggestion? {
    var keyword: String? = null
    var product: ProductResponse? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          keyword = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          product = this.nullableProductResponseAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
      }
    }
    reader.endObject()
    // mask0 starts at -1 with every bit set. keyword clears bit 0 and product clears bit 1, so
    // both present gives 0xfffffffc. With only keyword present the mask is 0xfffffffe, and the
    // reflective path runs. A JSON null still counts as present, because its bit is cleared.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ProductSuggestion(
          keyword,
          product
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ProductSuggestion::class.java.getDeclaredConstructor(String::class.java,
          ProductResponse::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          keyword,
          product,
          mask0,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ProductSuggestion?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    this.nullableStringAdapter.toJson(writer, value_.keyword)
    writer.name("product")
    this.nullableProductResponseAdapter.toJson(writer, value_.product)
    writer.endObject()
  }
}
