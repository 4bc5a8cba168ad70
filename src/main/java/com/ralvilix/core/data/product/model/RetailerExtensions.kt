/*
 * Holds a product's optional retailer-specific details as decoded from JSON. Each property is tied
 * to one JSON key through @Json, and RetailerExtensionsJsonAdapter reads and writes exactly these
 * keys.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a missing key becomes null. Only dietary has a default, which
 * lets the adapter leave it out when building the object.
 */
@JsonClass(generateAdapter = true)
data class RetailerExtensions(
    @Json(name = "ingredients") val ingredients: ContentObject?,
    @Json(name = "directions") val directions: ContentObject?,
    @Json(name = "keyFeatures") val keyFeatures: ContentObject?,
    @Json(name = "dimensions") val dimensions: ContentObject?,
    @Json(name = "placeOfOrigin") val placeOfOrigin: ContentObject?,
    @Json(name = "minimumTargetAgeTRU") val suitableAge: String?,
    @Json(name = "recommendedFor") val recommendedFor: List<String>?,
    @Json(name = "GIFT_WRAP") val hasGiftWrap: Boolean?,

    @Json(name = "energyValues") val energy: ContentObject?,
    @Json(name = "allergan") val allergens: ContentObject?,

    @Json(name = "preparationAndServing") val preparationAndServing: ContentObject?,
    @Json(name = "otherDetails") val otherDetails: ContentObject?,

    @Json(name = "dietary") val dietary: ContentObject? = null,

    @Json(name = "additionalImageBadge") val additionalImageBadge: String?,
)
