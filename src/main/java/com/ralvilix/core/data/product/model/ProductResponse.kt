/*
 * Holds one product as Moshi decodes it from JSON, with its identity, naming, pricing, media,
 * availability, stock, badge and option data in one flat record. Nested objects such as price,
 * variants, warnings and options decode into their own response types, and media items decode into
 * a list of MediaResponse.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This annotation makes Moshi generate an adapter for this class at build time. Each Json name is
 * the JSON key, and a few keys differ from the property name: brandName fills brand and inWishList
 * fills isInWishlist. Every property is nullable, so a JSON null decodes to null rather than
 * failing. The properties externalSkuId, productWarningsResponse and status also default to null.
 */
@JsonClass(generateAdapter = true)
data class ProductResponse(
    @Json(name = "id") val id: String?,
    @Json(name = "externalSkuId") val externalSkuId: String? = null,
    @Json(name = "productId") val productId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "itemName") val itemName: String?,
    @Json(name = "brandName") val brand: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "defaultSKU") val defaultSKU: String?,
    @Json(name = "skuId") val skuId: String?,
    @Json(name = "priceInfo") val priceInfo: PriceInfoResponse?,
    @Json(name = "media") val media: String?,
    @Json(name = "itemImageUrl") val itemImageUrl: String?,
    @Json(name = "medias") val medias: List<MediaResponse>?,
    @Json(name = "moreVariantsAvailable") val moreVariantsAvailable: Boolean?,
    @Json(name = "newProduct") val newProduct: Boolean?,
    @Json(name = "onlineExclusive") val onlineExclusive: Boolean?,
    @Json(name = "variants") val variants: VariantResponse?,
    @Json(name = "availableForHD") val availableForHD: Boolean?,
    @Json(name = "availableForCnc") val availableForCnc: Boolean?,
    @Json(name = "retailerExtensions") val retailerExtensions: RetailerExtensions?,
    @Json(name = "stockStatus") val stockStatus: String?,
    @Json(name = "landingPageBaseUrl") val landingPageBaseUrl: String?,
    @Json(name = "stock") val stock: Int?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "seqNumber") val seqNumber: Int?,
    @Json(name = "inWishList") val isInWishlist: Boolean?,
    @Json(name = "parentCategories") val parentCategories: List<String>?,
    @Json(name = "productWarnings") val productWarningsResponse: ProductWarningsResponse? = null,
    @Json(name = "badges") val badges: List<BadgeResponse>?,
    @Json(name = "additionalImageBadge") val additionalImageBadge: String?,
    @Json(name = "boxContents") val boxContents: List<String>?,
    @Json(name = "productOptions") val productOptionsResponse: ProductOptionsResponse?,
    @Json(name = "status") val status: String? = null
)
