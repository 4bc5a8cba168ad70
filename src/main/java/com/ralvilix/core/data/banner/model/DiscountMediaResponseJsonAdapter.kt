/*
 * Parses and writes DiscountMediaResponse JSON with Moshi's streaming reader and writer. fromJson
 * stores each recognised string and clears that field's bit in a mask. Once the object closes, it
 * uses the plain constructor if all five keys appeared. Otherwise it uses a cached reflective
 * constructor that fills missing fields with their defaults.
 */
package com.ralvilix.core.data.banner.model

import java.lang.reflect.Constructor

class DiscountMediaResponseJsonAdapter(moshi: com.squareup.moshi.Moshi) :
  com.squareup.moshi.JsonAdapter<DiscountMediaResponse>() {
  /**
   * The order fixes what selectName returns: 0 is mimeType, up to 4 for mediaThumbnailUrl.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("mimeType", "defaultMediaUrl", "smallMediaUrl",
      "largeMediaUrl", "mediaThumbnailUrl")

  /**
   * One adapter serves all five fields, since each is a String? that may be JSON null.
   */
  private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
      moshi.adapter(String::class.java, kotlin.collections.emptySet(), "mimeType")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DiscountMediaResponse").append(')')
  }

  override fun fromJson(reader: com.squareup.moshi.JsonReader): DiscountMediaResponse {
    var mimeType: String? = null
    var defaultMediaUrl: String? = null
    var smallMediaUrl: String? = null
    var largeMediaUrl: String? = null
    var mediaThumbnailUrl: String? = null
    // All bits start set, and reading field i clears bit i; for example, reading only mimeType and
    // smallMediaUrl leaves 0xfffffffa.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            mimeType = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            defaultMediaUrl = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            smallMediaUrl = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            largeMediaUrl = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            mediaThumbnailUrl = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Skipping the value too, nested structures included, leaves the reader at the next
            // key.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 to 4 all cleared means every key was present, so no defaults are needed.
    return if (mask0 == 0xffffffe0.toInt()) {
      DiscountMediaResponse(
        mimeType = mimeType,
        defaultMediaUrl = defaultMediaUrl,
        smallMediaUrl = smallMediaUrl,
        largeMediaUrl = largeMediaUrl,
        mediaThumbnailUrl = mediaThumbnailUrl,
      )
    } else {
      // Kotlin's default-arguments constructor takes the mask as its Int and a marker as its last
      // parameter; it is looked up once and then cached.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: DiscountMediaResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      localConstructor.newInstance(
        mimeType,
        defaultMediaUrl,
        smallMediaUrl,
        largeMediaUrl,
        mediaThumbnailUrl,
        mask0,
        null
      )
    }
  }

  /**
   * Null fields are still passed to the writer, whose serializeNulls setting decides whether they
   * appear.
   */
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value: DiscountMediaResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mimeType")
    nullableStringAdapter.toJson(writer, value.mimeType)
    writer.name("defaultMediaUrl")
    nullableStringAdapter.toJson(writer, value.defaultMediaUrl)
    writer.name("smallMediaUrl")
    nullableStringAdapter.toJson(writer, value.smallMediaUrl)
    writer.name("largeMediaUrl")
    nullableStringAdapter.toJson(writer, value.largeMediaUrl)
    writer.name("mediaThumbnailUrl")
    nullableStringAdapter.toJson(writer, value.mediaThumbnailUrl)
    writer.endObject()
  }

  /**
   * Volatile makes a cached constructor visible across threads; a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DiscountMediaResponse>? = null
}
