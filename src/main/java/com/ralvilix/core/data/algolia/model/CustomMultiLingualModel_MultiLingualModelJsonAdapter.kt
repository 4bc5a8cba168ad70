/*
 * Reads and writes MultiLingualModel as a JSON object with the keys ar, en and zh. fromJson
 * records in a bitmask which keys appeared. If all three appeared, it calls the ordinary
 * constructor. Otherwise it reflectively calls Kotlin's default-argument constructor, so absent
 * fields take their declared defaults. toJson always writes all three keys.
 */
package com.ralvilix.core.data.algolia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomMultiLingualModel_MultiLingualModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomMultiLingualModel.MultiLingualModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ar", "en", "zh")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ar")

  /**
   * Caches the reflective constructor across calls; volatile so other threads see it once one
   * thread has set it. A race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CustomMultiLingualModel.MultiLingualModel>? = null

  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("CustomMultiLingualModel.MultiLingualModel").append(')')
      }

  public override fun fromJson(reader: JsonReader): CustomMultiLingualModel.MultiLingualModel {
    var ar: String? = null
    var en: String? = null
    var zh: String? = null
    // Starts with all bits set. Reading key i clears bit i, so any bit still set marks a parameter
    // whose default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          en = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          zh = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffff8 means bits 0 to 2 are cleared, so all three keys were present. If only
    // ar and en appeared, mask0 is 0xfffffffc and the reflective path runs.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CustomMultiLingualModel.MultiLingualModel(
          ar = ar,
          en = en,
          zh = zh
      )
    }
    val localConstructor: Constructor<CustomMultiLingualModel.MultiLingualModel> =
        this.constructorRef ?: CustomMultiLingualModel.MultiLingualModel::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Passes the three values, then the mask that selects which defaults apply, then null for the
    // marker parameter.
    return localConstructor.newInstance(
        ar,
        en,
        zh,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: CustomMultiLingualModel.MultiLingualModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ar")
    nullableStringAdapter.toJson(writer, value_.ar)
    writer.name("en")
    nullableStringAdapter.toJson(writer, value_.en)
    writer.name("zh")
    nullableStringAdapter.toJson(writer, value_.zh)
    writer.endObject()
  }
}
