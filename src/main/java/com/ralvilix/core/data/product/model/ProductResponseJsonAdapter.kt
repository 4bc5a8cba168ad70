/*
 * Converts a ProductResponse to and from a JSON object with Moshi. The constructor resolves one
 * Moshi adapter per value type, and each adapter is reused for every property of that type.
 * fromJson reads keys in any order into locals and records in two int bitmasks which of the three
 * defaulted parameters appeared. It then calls the plain constructor, or a reflectively found
 * constructor that fills in defaults. toJson writes every property under its JSON key in a fixed
 * order, so renamed keys must be changed in both the options list and the writer calls.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Built once per Moshi instance. All field adapters are resolved eagerly in the constructor, so a
 * missing adapter for any nested type fails here rather than on the first parse.
 */
class ProductResponseJsonAdapter : JsonAdapter<ProductResponse> {
  /**
   * Key table whose positions are the indices that selectName returns in fromJson, so entry order
   * and the when branches must stay in step.
   */
  private val options: Options

  /**
   * Shared by every String property, and also by the nullable String fields such as media and
   * additionalImageBadge, not just id.
   */
  private val nullableStringAdapter: JsonAdapter<String?>

  private val nullablePriceInfoResponseAdapter: JsonAdapter<PriceInfoResponse?>

  private val nullableListOfMediaResponseAdapter: JsonAdapter<List<MediaResponse>?>

  private val nullableBooleanAdapter: JsonAdapter<Boolean?>

  private val nullableVariantResponseAdapter: JsonAdapter<VariantResponse?>

  private val nullableRetailerExtensionsAdapter: JsonAdapter<RetailerExtensions?>

  private val nullableIntAdapter: JsonAdapter<Int?>

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?>

  private val nullableProductWarningsResponseAdapter: JsonAdapter<ProductWarningsResponse?>

  private val nullableListOfBadgeResponseAdapter: JsonAdapter<List<BadgeResponse>?>

  private val nullableProductOptionsResponseAdapter: JsonAdapter<ProductOptionsResponse?>

  /**
   * Cache of the constructor that accepts default masks, filled on the first parse that lacks a
   * defaulted key. Volatile makes a stored reference visible to other threads; two first calls may
   * each look it up, and either result is equivalent.
   */
  @Volatile
  private var constructorRef: Constructor<ProductResponse>? = null

  public constructor(moshi: Moshi) {
    this.options = Options.of("id", "externalSkuId",
        "productId", "name", "itemName", "brandName", "description", "defaultSKU", "skuId",
        "priceInfo", "media", "itemImageUrl", "medias", "moreVariantsAvailable", "newProduct",
        "onlineExclusive", "variants", "availableForHD", "availableForCnc", "retailerExtensions",
        "stockStatus", "landingPageBaseUrl", "stock",
        "quantity", "seqNumber", "inWishList", "parentCategories", "productWarnings",
        "badges", "additionalImageBadge", "boxContents", "productOptions", "status")

    // The trailing name only labels the lookup for Moshi's error messages; the adapter itself is
    // used for all string keys.
    this.nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "id")
        
    this.nullablePriceInfoResponseAdapter =
        moshi.adapter<PriceInfoResponse?>(PriceInfoResponse::class.java, emptySet(), "priceInfo")
        
    this.nullableListOfMediaResponseAdapter =
        moshi.adapter<List<MediaResponse>?>(Types.newParameterizedType(List::class.java,
        MediaResponse::class.java), emptySet(), "medias")
        
    // Uses the boxed Boolean type so JSON null can be carried into the nullable properties; the
    // Int adapter below does the same.
    this.nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "moreVariantsAvailable")
        
    this.nullableVariantResponseAdapter =
        moshi.adapter<VariantResponse?>(VariantResponse::class.java, emptySet(), "variants")
        
    this.nullableRetailerExtensionsAdapter =
        moshi.adapter<RetailerExtensions?>(RetailerExtensions::class.java, emptySet(),
        "retailerExtensions")
        
    this.nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "stock")
        
    this.nullableListOfStringAdapter =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "parentCategories")
        
    // The label differs from the JSON key "productWarnings" that this adapter actually reads and
    // writes.
    this.nullableProductWarningsResponseAdapter =
        moshi.adapter<ProductWarningsResponse?>(ProductWarningsResponse::class.java, emptySet(),
        "productWarningsResponse")
        
    this.nullableListOfBadgeResponseAdapter =
        moshi.adapter<List<BadgeResponse>?>(Types.newParameterizedType(List::class.java,
        BadgeResponse::class.java), emptySet(), "badges")
        
    this.nullableProductOptionsResponseAdapter =
        moshi.adapter<ProductOptionsResponse?>(ProductOptionsResponse::class.java, emptySet(),
        "productOptionsResponse")
  }

  /**
   * The capacity of 37 equals the exact length of "GeneratedJsonAdapter(ProductResponse)", so the
   * builder never grows.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ProductResponse").append(')')
  }

  /**
   * Unknown keys are skipped, a repeated key keeps its last value, and any key that never appears
   * leaves its local at null.
   */
  public override fun fromJson(reader: JsonReader): ProductResponse {
    // Cleared bits mark defaulted constructor parameters that were present in the JSON
    var mask0 = -1
    // Covers parameters from index 32 upward, which here is only status in bit 0.
    var mask1 = -1
    var id: String? = null
    var externalSkuId: String? = null
    var productId: String? = null
    var name: String? = null
    var itemName: String? = null
    var brandName: String? = null
    var description: String? = null
    var defaultSKU: String? = null
    var skuId: String? = null
    var priceInfo: PriceInfoResponse? = null
    var media: String? = null
    var itemImageUrl: String? = null
    var medias: List<MediaResponse>? = null
    var moreVariantsAvailable: Boolean? = null
    var newProduct: Boolean? = null
    var onlineExclusive: Boolean? = null
    var variants: VariantResponse? = null
    var availableForHD: Boolean? = null
    var availableForCnc: Boolean? = null
    var retailerExtensions: RetailerExtensions? = null
    var stockStatus: String? = null
    var landingPageBaseUrl: String? = null
    var stock: Int? = null
    var quantity: Int? = null
    var seqNumber: Int? = null
    var inWishList: Boolean? = null
    var parentCategories: List<String>? = null
    var productWarningsResponse: ProductWarningsResponse? = null
    var badges: List<BadgeResponse>? = null
    var additionalImageBadge: String? = null
    var boxContents: List<String>? = null
    var productOptionsResponse: ProductOptionsResponse? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's position in options, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> {
          externalSkuId = nullableStringAdapter.fromJson(reader)
          // The long's inverse truncated to Int is 0xFFFFFFFD, which clears only bit 1, the
          // position of externalSkuId among the constructor parameters.
          mask0 = mask0 and 0x0000000100000002L.inv().toInt()
        }
        2 -> productId = nullableStringAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        4 -> itemName = nullableStringAdapter.fromJson(reader)
        5 -> brandName = nullableStringAdapter.fromJson(reader)
        6 -> description = nullableStringAdapter.fromJson(reader)
        7 -> defaultSKU = nullableStringAdapter.fromJson(reader)
        8 -> skuId = nullableStringAdapter.fromJson(reader)
        9 -> priceInfo = nullablePriceInfoResponseAdapter.fromJson(reader)
        10 -> media = nullableStringAdapter.fromJson(reader)
        11 -> itemImageUrl = nullableStringAdapter.fromJson(reader)
        12 -> medias = nullableListOfMediaResponseAdapter.fromJson(reader)
        13 -> moreVariantsAvailable = nullableBooleanAdapter.fromJson(reader)
        14 -> newProduct = nullableBooleanAdapter.fromJson(reader)
        15 -> onlineExclusive = nullableBooleanAdapter.fromJson(reader)
        16 -> variants = nullableVariantResponseAdapter.fromJson(reader)
        17 -> availableForHD = nullableBooleanAdapter.fromJson(reader)
        18 -> availableForCnc = nullableBooleanAdapter.fromJson(reader)
        19 -> retailerExtensions = nullableRetailerExtensionsAdapter.fromJson(reader)
        20 -> stockStatus = nullableStringAdapter.fromJson(reader)
        21 -> landingPageBaseUrl = nullableStringAdapter.fromJson(reader)
        22 -> stock = nullableIntAdapter.fromJson(reader)
        23 -> quantity = nullableIntAdapter.fromJson(reader)
        24 -> seqNumber = nullableIntAdapter.fromJson(reader)
        25 -> inWishList = nullableBooleanAdapter.fromJson(reader)
        26 -> parentCategories = nullableListOfStringAdapter.fromJson(reader)
        27 -> {
          productWarningsResponse = nullableProductWarningsResponseAdapter.fromJson(reader)
          // Clears bit 27, matching productWarningsResponse at parameter index 27; a JSON null
          // here still counts as present.
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> badges = nullableListOfBadgeResponseAdapter.fromJson(reader)
        29 -> additionalImageBadge = nullableStringAdapter.fromJson(reader)
        30 -> boxContents = nullableListOfStringAdapter.fromJson(reader)
        31 -> productOptionsResponse = nullableProductOptionsResponseAdapter.fromJson(reader)
        32 -> {
          status = nullableStringAdapter.fromJson(reader)
          // Status is parameter 32, so it maps to bit 0 of the second mask (32 minus 32).
          mask1 = mask1 and 0x00000001.inv()
        }
        -1 -> {
          // Both name and value must be consumed, or the reader would be left mid-member and the
          // next hasNext or selectName would fail.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both masks equal these values only when all three defaulted keys (bits 1 and 27 of mask0,
    // bit 0 of mask1) were read, so every argument can be passed directly. For example, a body
    // missing only "status" leaves mask1 at -1 and takes the reflective branch.
    if (mask0 == 0xf7fffffd.toInt() && mask1 == 0xfffffffe.toInt()) {
        return ProductResponse(id, externalSkuId, productId, name, itemName, brandName, description, defaultSKU,
      skuId, priceInfo, media, itemImageUrl, medias, moreVariantsAvailable, newProduct,
      onlineExclusive, variants, availableForHD, availableForCnc, retailerExtensions,
      stockStatus, landingPageBaseUrl, stock, quantity, seqNumber, inWishList, parentCategories,
      productWarningsResponse, badges, additionalImageBadge, boxContents, productOptionsResponse,
      status)
    } else {
      // Reads the volatile field once into a local so the null check and the later use see the
      // same reference.
      val localConstructor = this.constructorRef
        var tempConstructor: Constructor<ProductResponse>
        if (localConstructor == null) {
            // Looks up Kotlin's defaults constructor: the 33 declared parameter types, then two
            // primitive int masks and the default-constructor marker. Nullable Int and Boolean
            // parameters must use their boxed classes, or the lookup throws NoSuchMethodException.
            tempConstructor = ProductResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          PriceInfoResponse::class.java, String::class.java, String::class.java,
          List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, VariantResponse::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, RetailerExtensions::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Boolean::class.javaObjectType, List::class.java,
          ProductWarningsResponse::class.java, List::class.java, String::class.java,
          List::class.java, ProductOptionsResponse::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            // Stored after the lookup succeeds, so later parses that lack a defaulted key skip the
            // reflection search.
            this.constructorRef = tempConstructor
        } else {
            tempConstructor = localConstructor
        }
      // A still-set bit in mask0 or mask1 makes the constructor ignore the passed null and use
      // that parameter's declared default; cleared bits use the value read.
      return tempConstructor.newInstance(id, externalSkuId, productId, name, itemName,
          brandName, description, defaultSKU, skuId, priceInfo, media, itemImageUrl, medias,
          moreVariantsAvailable, newProduct, onlineExclusive, variants, availableForHD,
          availableForCnc, retailerExtensions, stockStatus, landingPageBaseUrl, stock, quantity,
          seqNumber, inWishList, parentCategories, productWarningsResponse, badges,
          additionalImageBadge, boxContents, productOptionsResponse, status, mask0, mask1, null)
    }
  }

  /**
   * Writes all 33 members in the same order as the options table, including those whose value is
   * null.
   */
  public override fun toJson(writer: JsonWriter, value_: ProductResponse?): Unit {
    // Throws for a null top-level value; callers that need to write a null product must wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // With a null property, Moshi's writer drops the name entirely unless serializeNulls is
    // enabled on it.
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("externalSkuId")
    nullableStringAdapter.toJson(writer, value_.externalSkuId)
    writer.name("productId")
    nullableStringAdapter.toJson(writer, value_.productId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("itemName")
    nullableStringAdapter.toJson(writer, value_.itemName)
    writer.name("brandName")
    // The JSON key "brandName" is filled from the brand property, so the property name and the key
    // differ.
    nullableStringAdapter.toJson(writer, value_.brand)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("defaultSKU")
    nullableStringAdapter.toJson(writer, value_.defaultSKU)
    writer.name("skuId")
    nullableStringAdapter.toJson(writer, value_.skuId)
    writer.name("priceInfo")
    nullablePriceInfoResponseAdapter.toJson(writer, value_.priceInfo)
    writer.name("media")
    nullableStringAdapter.toJson(writer, value_.media)
    writer.name("itemImageUrl")
    nullableStringAdapter.toJson(writer, value_.itemImageUrl)
    writer.name("medias")
    nullableListOfMediaResponseAdapter.toJson(writer, value_.medias)
    writer.name("moreVariantsAvailable")
    nullableBooleanAdapter.toJson(writer, value_.moreVariantsAvailable)
    writer.name("newProduct")
    nullableBooleanAdapter.toJson(writer, value_.newProduct)
    writer.name("onlineExclusive")
    nullableBooleanAdapter.toJson(writer, value_.onlineExclusive)
    writer.name("variants")
    nullableVariantResponseAdapter.toJson(writer, value_.variants)
    writer.name("availableForHD")
    nullableBooleanAdapter.toJson(writer, value_.availableForHD)
    writer.name("availableForCnc")
    nullableBooleanAdapter.toJson(writer, value_.availableForCnc)
    writer.name("retailerExtensions")
    nullableRetailerExtensionsAdapter.toJson(writer, value_.retailerExtensions)
    writer.name("stockStatus")
    nullableStringAdapter.toJson(writer, value_.stockStatus)
    writer.name("landingPageBaseUrl")
    nullableStringAdapter.toJson(writer, value_.landingPageBaseUrl)
    writer.name("stock")
    nullableIntAdapter.toJson(writer, value_.stock)
    writer.name("quantity")
    nullableIntAdapter.toJson(writer, value_.quantity)
    writer.name("seqNumber")
    nullableIntAdapter.toJson(writer, value_.seqNumber)
    writer.name("inWishList")
    // Read back under "inWishList" by fromJson, so the property and key spellings must both be
    // kept for a round trip.
    nullableBooleanAdapter.toJson(writer, value_.isInWishlist)
    writer.name("parentCategories")
    nullableListOfStringAdapter.toJson(writer, value_.parentCategories)
    // Written under the same "productWarnings" key that fromJson matches at index 27, not under
    // the property's name.
    writer.name("productWarnings")
    nullableProductWarningsResponseAdapter.toJson(writer, value_.productWarningsResponse)
    writer.name("badges")
    nullableListOfBadgeResponseAdapter.toJson(writer, value_.badges)
    writer.name("additionalImageBadge")
    nullableStringAdapter.toJson(writer, value_.additionalImageBadge)
    writer.name("boxContents")
    nullableListOfStringAdapter.toJson(writer, value_.boxContents)
    writer.name("productOptions")
    // Uses the "productOptions" key that fromJson reads at index 31.
    nullableProductOptionsResponseAdapter.toJson(writer, value_.productOptionsResponse)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    // Closes the object opened by beginObject; every name call above must be followed by exactly
    // one value write for the writer to stay in a valid state.
    writer.endObject()
  }
}
