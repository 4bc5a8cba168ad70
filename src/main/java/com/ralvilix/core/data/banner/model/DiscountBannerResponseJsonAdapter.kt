/*
 * Reads and writes DiscountBannerResponse as a JSON object with the keys active and medias. medias
 * goes through a nested List<DiscountMediaResponse> adapter taken from the same Moshi instance.
 * fromJson records which keys it saw in a bit mask and uses the plain constructor only when both
 * appeared. Otherwise it calls the default-argument constructor, looked up by reflection once and
 * cached in constructorRef.
 */
package com.ralvilix.core.data.banner.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DiscountBannerResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DiscountBannerResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("active", "medias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "active")

    /**
     * Built from a parameterized List<DiscountMediaResponse> type, so each element is read by
     * whatever adapter Moshi has for DiscountMediaResponse.
     */
    private val nullableListOfDiscountMediaResponseAdapter:
            JsonAdapter<List<DiscountMediaResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DiscountMediaResponse::class.java), emptySet(), "medias")

    @Volatile
    private var constructorRef: Constructor<DiscountBannerResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"DiscountBannerResponse"})"

    override fun fromJson(reader: JsonReader): DiscountBannerResponse {
        var active: Boolean? = null
        var medias: List<DiscountMediaResponse>? = null
        // Bit 0 is active and bit 1 is medias, and reading a key clears its bit even when the
        // value is JSON null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    active = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    medias = nullableListOfDiscountMediaResponseAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                -1 -> {
                    // Unknown keys give -1; skipping both the name and the value keeps the reader
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with the two low bits cleared. For {"medias":[]} the mask ends as
        // 0xfffffffd, so the reflective path runs and active takes its declared default of null,
        // which gives the same result as a direct call.
        if (mask == 0xfffffffc.toInt()) {
            return DiscountBannerResponse(
                active = active,
                medias = medias
            )
        } else {
            // The parameter types must follow the constructor's order plus the Int mask and
            // marker, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<DiscountBannerResponse> =
                this.constructorRef ?: DiscountBannerResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                active,
                medias,
                mask,
                null 
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DiscountBannerResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always named, active first, whatever their values.
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)
        writer.name("medias")
        nullableListOfDiscountMediaResponseAdapter.toJson(writer, value_.medias)
        writer.endObject()
    }
}
