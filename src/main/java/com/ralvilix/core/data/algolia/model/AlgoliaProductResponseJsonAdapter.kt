/*
 * Converts AlgoliaProductResponse to and from JSON objects with Moshi, handing each of its 32
 * properties to a delegate adapter looked up once from the Moshi instance when the adapter is
 * built. Reading matches each key against a fixed name table and stores the decoded value in a
 * local variable. It also keeps a bit mask recording whether the inventory key was seen, and that
 * mask decides between the ordinary constructor and a cached defaults constructor found by
 * reflection. Writing emits the same keys in the same order through the same delegates. The cached
 * constructor is the only mutable state the adapter holds.
 */
package com.ralvilix.core.data.algolia.model

import com.ralvilix.core.data.algolia.adapter.DataString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi passed in is used only while the fields below are initialised to look up delegate
 * adapters; no reference to it is kept.
 */
class AlgoliaProductResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlgoliaProductResponse>() {
    /**
     * The position of each name here is the index selectName returns, so this table must stay in
     * step with the when branches in fromJson: index 23 is "inventory", which matches mask bit
     * 0x800000 (1 shl 23). The entries are JSON keys, not property names, so "default_SKU" is read
     * into defaultSKU.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("parent_id", "unique_id",
        "default_SKU", "childSKUs", "landing_page_base_url", "name", "description",
        "long_description", "start_date", "end_date", "created_date", "updated_date",
        "categories_list", "brand", "medias", "key_features", "free_shipping", "is_hazardous",
        "online_exclusive", "siteExclusive", "promo_code_applicable", "cnc_available",
        "hd_available", "inventory", "pricing", "statistics", "retailer", "badges", "active",
        "searchable", "objectID", "additionalImageBadge")

    /**
     * One plain nullable String delegate is shared by six keys: parent_id, unique_id, default_SKU,
     * landing_page_base_url, statistics and objectID; the trailing name argument only labels the
     * lookup in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "parent_id")

    /**
     * Built with Types.newParameterizedType so Moshi sees the element type, which List::class.java
     * alone would erase.
     */
    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "childSKUs")

    /**
     * Shared by the name, description and long_description keys.
     */
    private val nullableMultiLingualDataModelAdapter: JsonAdapter<MultiLingualDataModel?> =
        moshi.adapter(MultiLingualDataModel::class.java, emptySet(), "name")

    /**
     * The boxed Long (javaObjectType) lets a missing or JSON-null date stay null; this delegate is
     * shared by the four date keys.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "start_date")

    /**
     * Shared by categories_list and key_features, both a String-keyed map of String lists.
     */
    private val nullableMapOfNullableStringListOfNullableStringAdapter:
            JsonAdapter<Map<String?, List<String?>?>?> = moshi.adapter(Types.newParameterizedType(
        Map::class.java, String::class.java, Types.newParameterizedType(List::class.java,
        String::class.java)), emptySet(), "categories_list")

    private val nullableBrandModelAdapter: JsonAdapter<BrandModel?> =
        moshi.adapter(BrandModel::class.java, emptySet(), "brand")

    private val nullableListOfMediaModelAdapter: JsonAdapter<List<MediaModel?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MediaModel::class.java),
        emptySet(), "medias")

    /**
     * The boxed Boolean is shared by the seven flag keys from free_shipping to hd_available, plus
     * active and searchable.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "free_shipping")

    /**
     * Carries the DataString qualifier, so Moshi resolves the adapter registered for that
     * annotation instead of the plain String delegate. inventory goes through it in both
     * directions, while statistics, also a String, does not.
     */
    private val nullableStringAtDataStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(DataString()), "inventory")

    private val nullablePricingAdapter: JsonAdapter<Pricing?> =
        moshi.adapter(Pricing::class.java, emptySet(), "pricing")

    private val nullableRetailerAdapter: JsonAdapter<Retailer?> =
        moshi.adapter(Retailer::class.java, emptySet(), "retailer")

    private val nullableMapOfNullableStringCustomBadgeAdapter:
            JsonAdapter<Map<String?, CustomBadge?>?> = moshi.adapter(Types.newParameterizedType(
        Map::class.java, String::class.java, CustomBadge::class.java), emptySet(), "badges")

    private val nullableCustomMultiLingualModelAdapter: JsonAdapter<CustomMultiLingualModel?> =
        moshi.adapter(CustomMultiLingualModel::class.java, emptySet(), "additionalImageBadge")

    @Volatile
    private var constructorRef: Constructor<AlgoliaProductResponse>? = null

    /**
     * A capacity of 44 is exactly the result's length: 21 characters for "GeneratedJsonAdapter(",
     * 22 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AlgoliaProductResponse").append(')')
    }

    /**
     * Any key absent from the JSON leaves its local null, and a repeated key overwrites the
     * earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): AlgoliaProductResponse {
        var parent_id: String? = null
        var unique_id: String? = null
        var defaultSKU: String? = null
        var childSKUs: List<String?>? = null
        var landing_page_base_url: String? = null
        var name: MultiLingualDataModel? = null
        var description: MultiLingualDataModel? = null
        var long_description: MultiLingualDataModel? = null
        var start_date: Long? = null
        var end_date: Long? = null
        var created_date: Long? = null
        var updated_date: Long? = null
        var categories_list: Map<String?, List<String?>?>? = null
        var brand: BrandModel? = null
        var medias: List<MediaModel?>? = null
        var key_features: Map<String?, List<String?>?>? = null
        var free_shipping: Boolean? = null
        var is_hazardous: Boolean? = null
        var online_exclusive: Boolean? = null
        var siteExclusive: Boolean? = null
        var promo_code_applicable: Boolean? = null
        var cnc_available: Boolean? = null
        var hd_available: Boolean? = null
        var inventory: String? = null
        var pricing: Pricing? = null
        var statistics: String? = null
        var retailer: Retailer? = null
        var badges: Map<String?, CustomBadge?>? = null
        var active: Boolean? = null
        var searchable: Boolean? = null
        var objectID: String? = null
        var additionalImageBadge: CustomMultiLingualModel? = null
        // Every bit starts set (-1 is 0xffffffff). A set bit tells the defaults constructor to use
        // the declared default for that parameter, and only bit 23, for inventory, is ever cleared
        // below.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the table index of a known key, or -1 for anything else.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> parent_id = nullableStringAdapter.fromJson(reader)
                1 -> unique_id = nullableStringAdapter.fromJson(reader)
                2 -> defaultSKU = nullableStringAdapter.fromJson(reader)
                3 -> childSKUs = nullableListOfNullableStringAdapter.fromJson(reader)
                4 -> landing_page_base_url = nullableStringAdapter.fromJson(reader)
                5 -> name = nullableMultiLingualDataModelAdapter.fromJson(reader)
                6 -> description = nullableMultiLingualDataModelAdapter.fromJson(reader)
                7 -> long_description = nullableMultiLingualDataModelAdapter.fromJson(reader)
                8 -> start_date = nullableLongAdapter.fromJson(reader)
                9 -> end_date = nullableLongAdapter.fromJson(reader)
                10 -> created_date = nullableLongAdapter.fromJson(reader)
                11 -> updated_date = nullableLongAdapter.fromJson(reader)
                12 -> categories_list =
                    nullableMapOfNullableStringListOfNullableStringAdapter.fromJson(reader)
                13 -> brand = nullableBrandModelAdapter.fromJson(reader)
                14 -> medias = nullableListOfMediaModelAdapter.fromJson(reader)
                15 -> key_features =
                    nullableMapOfNullableStringListOfNullableStringAdapter.fromJson(reader)
                16 -> free_shipping = nullableBooleanAdapter.fromJson(reader)
                17 -> is_hazardous = nullableBooleanAdapter.fromJson(reader)
                18 -> online_exclusive = nullableBooleanAdapter.fromJson(reader)
                19 -> siteExclusive = nullableBooleanAdapter.fromJson(reader)
                20 -> promo_code_applicable = nullableBooleanAdapter.fromJson(reader)
                21 -> cnc_available = nullableBooleanAdapter.fromJson(reader)
                22 -> hd_available = nullableBooleanAdapter.fromJson(reader)
                23 -> {
                    // The bit is cleared whenever the key is present, even if its value is JSON
                    // null, so an explicit null is passed on as null rather than replaced by the
                    // default.
                    inventory = nullableStringAtDataStringAdapter.fromJson(reader)
                    // $mask 0xff7fffff
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> pricing = nullablePricingAdapter.fromJson(reader)
                25 -> statistics = nullableStringAdapter.fromJson(reader)
                26 -> retailer = nullableRetailerAdapter.fromJson(reader)
                27 -> badges = nullableMapOfNullableStringCustomBadgeAdapter.fromJson(reader)
                28 -> active = nullableBooleanAdapter.fromJson(reader)
                29 -> searchable = nullableBooleanAdapter.fromJson(reader)
                30 -> objectID = nullableStringAdapter.fromJson(reader)
                // Index 31 is the last of the 32 table entries; a new key needs both a table entry
                // and a branch here.
                31 -> additionalImageBadge = nullableCustomMultiLingualModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If inventory was present, -1 and 0xff7fffff gives exactly 0xff7fffff, so the direct call
        // is taken. Without it the mask stays 0xffffffff and the reflective path below supplies
        // inventory's default. toInt() is needed because 0xff7fffff exceeds Int.MAX_VALUE and is
        // therefore a Long literal.
        return if (mask0 == 0xff7fffff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AlgoliaProductResponse(
                parent_id = parent_id,
                unique_id = unique_id,
                defaultSKU = defaultSKU,
                childSKUs = childSKUs,
                landing_page_base_url = landing_page_base_url,
                name = name,
                description = description,
                long_description = long_description,
                start_date = start_date,
                end_date = end_date,
                created_date = created_date,
                updated_date = updated_date,
                categories_list = categories_list,
                brand = brand,
                medias = medias,
                key_features = key_features,
                free_shipping = free_shipping,
                is_hazardous = is_hazardous,
                online_exclusive = online_exclusive,
                siteExclusive = siteExclusive,
                promo_code_applicable = promo_code_applicable,
                cnc_available = cnc_available,
                hd_available = hd_available,
                inventory = inventory,
                pricing = pricing,
                statistics = statistics,
                retailer = retailer,
                badges = badges,
                active = active,
                searchable = searchable,
                objectID = objectID,
                additionalImageBadge = additionalImageBadge
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which will in turn call the real constructor.
            val constructor: Constructor<AlgoliaProductResponse> =
                this.constructorRef ?:
                        AlgoliaProductResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, List::class.java, String::class.java,
                    MultiLingualDataModel::class.java, MultiLingualDataModel::class.java,
                MultiLingualDataModel::class.java, Long::class.javaObjectType,
                Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
                Map::class.java, BrandModel::class.java, List::class.java, Map::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, String::class.java, Pricing::class.java,
                String::class.java, Retailer::class.java, Map::class.java, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, String::class.java, CustomMultiLingualModel::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // The constructor is stored only after a successful lookup.
                        // getDeclaredConstructor throws NoSuchMethodException unless the listed
                        // types match the class: 32 property types in declaration order, then an
                        // Int for the mask and the marker class. These types must change whenever
                        // its parameters do.
                        this.constructorRef = it
                    }
            // Arguments follow the same order as the parameter types: the 32 values, then mask0 as
            // the defaults mask, then null in the marker slot. Any exception thrown by the
            // constructor arrives wrapped in InvocationTargetException.
            constructor.newInstance(
                parent_id,
                unique_id,
                defaultSKU,
                childSKUs,
                landing_page_base_url,
                name,
                description,
                long_description,
                start_date,
                end_date,
                created_date,
                updated_date,
                categories_list,
                brand,
                medias,
                key_features,
                free_shipping,
                is_hazardous,
                online_exclusive,
                siteExclusive,
                promo_code_applicable,
                cnc_available,
                hd_available,
                inventory,
                pricing,
                statistics,
                retailer,
                badges,
                active,
                searchable,
                objectID,
                additionalImageBadge,
                mask0,
                null
            )
        }
    }

    /**
     * Unlike fromJson, which never returns null, this rejects a null value at once instead of
     * writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AlgoliaProductResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 32 keys are written in table order whatever their values. For a null property the
        // delegate writes JSON null, and JsonWriter drops that name and null pair unless
        // serializeNulls is enabled.
        writer.beginObject()
        writer.name("parent_id")
        nullableStringAdapter.toJson(writer, value_.parent_id)
        writer.name("unique_id")
        nullableStringAdapter.toJson(writer, value_.unique_id)
        // The key written is default_SKU while the property is defaultSKU, mirroring the read
        // table so the output can be read back.
        writer.name("default_SKU")
        nullableStringAdapter.toJson(writer, value_.defaultSKU)
        writer.name("childSKUs")
        nullableListOfNullableStringAdapter.toJson(writer, value_.childSKUs)
        writer.name("landing_page_base_url")
        nullableStringAdapter.toJson(writer, value_.landing_page_base_url)
        writer.name("name")
        nullableMultiLingualDataModelAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableMultiLingualDataModelAdapter.toJson(writer, value_.description)
        writer.name("long_description")
        nullableMultiLingualDataModelAdapter.toJson(writer, value_.long_description)
        writer.name("start_date")
        nullableLongAdapter.toJson(writer, value_.start_date)
        writer.name("end_date")
        nullableLongAdapter.toJson(writer, value_.end_date)
        writer.name("created_date")
        nullableLongAdapter.toJson(writer, value_.created_date)
        writer.name("updated_date")
        nullableLongAdapter.toJson(writer, value_.updated_date)
        writer.name("categories_list")
        nullableMapOfNullableStringListOfNullableStringAdapter.toJson(writer, value_.categories_list)
        writer.name("brand")
        nullableBrandModelAdapter.toJson(writer, value_.brand)
        writer.name("medias")
        nullableListOfMediaModelAdapter.toJson(writer, value_.medias)
        writer.name("key_features")
        nullableMapOfNullableStringListOfNullableStringAdapter.toJson(writer, value_.key_features)
        writer.name("free_shipping")
        nullableBooleanAdapter.toJson(writer, value_.free_shipping)
        writer.name("is_hazardous")
        nullableBooleanAdapter.toJson(writer, value_.is_hazardous)
        writer.name("online_exclusive")
        nullableBooleanAdapter.toJson(writer, value_.online_exclusive)
        writer.name("siteExclusive")
        nullableBooleanAdapter.toJson(writer, value_.siteExclusive)
        writer.name("promo_code_applicable")
        nullableBooleanAdapter.toJson(writer, value_.promo_code_applicable)
        writer.name("cnc_available")
        nullableBooleanAdapter.toJson(writer, value_.cnc_available)
        writer.name("hd_available")
        nullableBooleanAdapter.toJson(writer, value_.hd_available)
        // Uses the qualified delegate, the same one used on read, so writing and reading inventory
        // go through the same conversion.
        writer.name("inventory")
        nullableStringAtDataStringAdapter.toJson(writer, value_.inventory)
        writer.name("pricing")
        nullablePricingAdapter.toJson(writer, value_.pricing)
        writer.name("statistics")
        nullableStringAdapter.toJson(writer, value_.statistics)
        writer.name("retailer")
        nullableRetailerAdapter.toJson(writer, value_.retailer)
        writer.name("badges")
        // Map keys and CustomBadge values are written by the map delegate, which uses the adapter
        // Moshi resolved for CustomBadge.
        nullableMapOfNullableStringCustomBadgeAdapter.toJson(writer, value_.badges)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)
        writer.name("searchable")
        nullableBooleanAdapter.toJson(writer, value_.searchable)
        writer.name("objectID")
        nullableStringAdapter.toJson(writer, value_.objectID)
        writer.name("additionalImageBadge")
        nullableCustomMultiLingualModelAdapter.toJson(writer, value_.additionalImageBadge)
        // The writer is neither flushed nor closed here; that is left to the caller.
        writer.endObject()
    }
}
