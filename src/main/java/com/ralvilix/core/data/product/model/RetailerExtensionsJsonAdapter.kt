/*
 * Converts RetailerExtensions to and from JSON by streaming tokens with Moshi. fromJson matches
 * each key against a fixed name table and hands the value to one of four nullable sub-adapters,
 * chosen by property type. The results are collected in locals before the object is built. A bit
 * mask records whether dietary, the only defaulted key, was seen; this decides between the plain
 * constructor and a reflective one that applies the default. toJson writes all fourteen keys in a
 * fixed order through the same sub-adapters.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RetailerExtensionsJsonAdapter(moshi: Moshi) : JsonAdapter<RetailerExtensions>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order. Inserting or moving a name shifts every index after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ingredients", "directions",
            "keyFeatures", "dimensions", "placeOfOrigin", "minimumTargetAgeTRU", "recommendedFor",
            "GIFT_WRAP", "energyValues", "allergan", "preparationAndServing", "otherDetails",
            "dietary", "additionalImageBadge")

    /**
     * One adapter is shared by all ten ContentObject properties.
     */
    private val nullableContentObjectAdapter: JsonAdapter<ContentObject?> =
            moshi.adapter(ContentObject::class.java, emptySet(), "ingredients")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "suitableAge")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "recommendedFor")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null decodes to null instead of failing
     * as the primitive adapter would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasGiftWrap")

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("RetailerExtensions").append(')') }

    /**
     * Absent keys leave their local at null, and a JSON null passes through because every
     * sub-adapter is nullable. No property is required, so no missing-field error can arise.
     */
    override fun fromJson(reader: JsonReader): RetailerExtensions {
        var ingredients: ContentObject? = null
        var directions: ContentObject? = null
        var keyFeatures: ContentObject? = null
        var dimensions: ContentObject? = null
        var placeOfOrigin: ContentObject? = null
        var suitableAge: String? = null
        var recommendedFor: List<String>? = null
        var hasGiftWrap: Boolean? = null
        var energy: ContentObject? = null
        var allergens: ContentObject? = null
        var preparationAndServing: ContentObject? = null
        var otherDetails: ContentObject? = null
        var dietary: ContentObject? = null
        var additionalImageBadge: String? = null
        // All bits set means the defaulted parameter is still unset. Bit 12 belongs to dietary,
        // the parameter at index 12 counting from zero.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value alike, so the reader stays aligned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> ingredients = this.nullableContentObjectAdapter.fromJson(reader)
                1 -> directions = this.nullableContentObjectAdapter.fromJson(reader)
                2 -> keyFeatures = this.nullableContentObjectAdapter.fromJson(reader)
                3 -> dimensions = this.nullableContentObjectAdapter.fromJson(reader)
                4 -> placeOfOrigin = this.nullableContentObjectAdapter.fromJson(reader)
                5 -> suitableAge = this.nullableStringAdapter.fromJson(reader)
                6 -> recommendedFor = this.nullableListOfStringAdapter.fromJson(reader)
                7 -> hasGiftWrap = this.nullableBooleanAdapter.fromJson(reader)
                8 -> energy = this.nullableContentObjectAdapter.fromJson(reader)
                9 -> allergens = this.nullableContentObjectAdapter.fromJson(reader)
                10 -> preparationAndServing = this.nullableContentObjectAdapter.fromJson(reader)
                11 -> otherDetails = this.nullableContentObjectAdapter.fromJson(reader)
                12 -> {
                    dietary = this.nullableContentObjectAdapter.fromJson(reader)
                    // Clearing bit 12 (0x1000 = 4096) marks dietary as supplied, even when its
                    // JSON value was null. For example, -1 and not 4096 gives -4097.
                    mask = mask and 0xFFFFEFFF.toInt()
                }

                13 -> additionalImageBadge = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only "dietary" has a default; the synthetic constructor fills it when absent
        return if (mask == -4097) {
            // Reached when dietary was present. Every local, including an explicit null for
            // dietary, goes to the normal constructor.
            RetailerExtensions(ingredients, directions,
                    keyFeatures, dimensions, placeOfOrigin, suitableAge, recommendedFor,
                    hasGiftWrap, energy, allergens, preparationAndServing, otherDetails, dietary,
                    additionalImageBadge)
        } else {
            // When dietary was absent the mask is still -1, so the synthetic defaults constructor
            // is used. Its signature is the fourteen property types followed by the int mask and
            // the marker type. It is looked up once and then reused.
            val constructorRef = this.constructorRef ?:  (RetailerExtensions::class.java.getDeclaredConstructor(
                    ContentObject::class.java, ContentObject::class.java, ContentObject::class.java,
                    ContentObject::class.java, ContentObject::class.java, String::class.java,
                    List::class.java, Boolean::class.javaObjectType, ContentObject::class.java,
                    ContentObject::class.java, ContentObject::class.java, ContentObject::class.java,
                    ContentObject::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            // The set bit 12 makes this constructor substitute dietary's default for the null
            // passed in. The trailing null fills the marker slot.
            constructorRef.newInstance(ingredients, directions, keyFeatures, dimensions, placeOfOrigin,
                    suitableAge, recommendedFor, hasGiftWrap, energy, allergens, preparationAndServing,
                    otherDetails, dietary, additionalImageBadge, mask, null)
        }
    }

    /**
     * Writes keys in the same order as the name table and passes null values on to the
     * sub-adapters instead of skipping them. A null object itself is rejected.
     */
    override fun toJson(writer: JsonWriter, value_: RetailerExtensions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ingredients")
        this.nullableContentObjectAdapter.toJson(writer, value_.ingredients)
        writer.name("directions")
        this.nullableContentObjectAdapter.toJson(writer, value_.directions)
        writer.name("keyFeatures")
        this.nullableContentObjectAdapter.toJson(writer, value_.keyFeatures)
        writer.name("dimensions")
        this.nullableContentObjectAdapter.toJson(writer, value_.dimensions)
        writer.name("placeOfOrigin")
        this.nullableContentObjectAdapter.toJson(writer, value_.placeOfOrigin)
        writer.name("minimumTargetAgeTRU")
        this.nullableStringAdapter.toJson(writer, value_.suitableAge)
        writer.name("recommendedFor")
        this.nullableListOfStringAdapter.toJson(writer, value_.recommendedFor)
        writer.name("GIFT_WRAP")
        this.nullableBooleanAdapter.toJson(writer, value_.hasGiftWrap)
        writer.name("energyValues")
        this.nullableContentObjectAdapter.toJson(writer, value_.energy)
        writer.name("allergan")
        this.nullableContentObjectAdapter.toJson(writer, value_.allergens)
        writer.name("preparationAndServing")
        this.nullableContentObjectAdapter.toJson(writer, value_.preparationAndServing)
        writer.name("otherDetails")
        this.nullableContentObjectAdapter.toJson(writer, value_.otherDetails)
        writer.name("dietary")
        this.nullableContentObjectAdapter.toJson(writer, value_.dietary)
        writer.name("additionalImageBadge")
        nullableStringAdapter.toJson(writer, value_.additionalImageBadge)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<RetailerExtensions>? = null
}
