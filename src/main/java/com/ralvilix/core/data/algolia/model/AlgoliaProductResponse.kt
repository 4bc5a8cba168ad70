package com.ralvilix.core.data.algolia.model

import com.ralvilix.core.data.algolia.adapter.DataString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One product record (hit) of the Algolia product index. [inventory] is kept as raw JSON text:
 * one object in the hk build, objects keyed by store id in the ae build.
 */
@JsonClass(generateAdapter = true)
data class AlgoliaProductResponse(
    @Json(name = "parent_id") val parent_id: String?,
    @Json(name = "unique_id") val unique_id: String?,
    @Json(name = "default_SKU") val defaultSKU: String?,
    @Json(name = "childSKUs") val childSKUs: List<String?>?,
    @Json(name = "landing_page_base_url") val landing_page_base_url: String?,
    @Json(name = "name") val name: MultiLingualDataModel?,
    @Json(name = "description") val description: MultiLingualDataModel?,
    @Json(name = "long_description") val long_description: MultiLingualDataModel?,
    @Json(name = "start_date") val start_date: Long?,
    @Json(name = "end_date") val end_date: Long?,
    @Json(name = "created_date") val created_date: Long?,
    @Json(name = "updated_date") val updated_date: Long?,
    @Json(name = "categories_list") val categories_list: Map<String?, List<String?>?>?,
    @Json(name = "brand") val brand: BrandModel?,
    @Json(name = "medias") val medias: List<MediaModel?>?,
    @Json(name = "key_features") val key_features: Map<String?, List<String?>?>?,
    @Json(name = "free_shipping") val free_shipping: Boolean?,
    @Json(name = "is_hazardous") val is_hazardous: Boolean?,
    @Json(name = "online_exclusive") val online_exclusive: Boolean?,
    @Json(name = "siteExclusive") val siteExclusive: Boolean?,
    @Json(name = "promo_code_applicable") val promo_code_applicable: Boolean?,
    @Json(name = "cnc_available") val cnc_available: Boolean?,
    @Json(name = "hd_available") val hd_available: Boolean?,
    @Json(name = "inventory") @DataString val inventory: String? = null,
    @Json(name = "pricing") val pricing: Pricing?,
    @Json(name = "statistics") val statistics: String?,
    @Json(name = "retailer") val retailer: Retailer?,
    @Json(name = "badges") val badges: Map<String?, CustomBadge?>?,
    @Json(name = "active") val active: Boolean?,
    @Json(name = "searchable") val searchable: Boolean?,
    @Json(name = "objectID") val objectID: String?,
    @Json(name = "additionalImageBadge") val additionalImageBadge: CustomMultiLingualModel?,
)
