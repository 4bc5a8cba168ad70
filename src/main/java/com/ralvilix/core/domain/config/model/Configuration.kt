/*
 * Holds app-wide settings that Moshi reads from JSON: feature switches, loyalty ratios, payment
 * lists, contact details, English strings and search facets. Properties marked @Json map
 * snake_case keys, and the others use their own names.
 */
package com.ralvilix.core.domain.config.model

import com.ralvilix.core.data.algolia.model.AlgoliaFacetsModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the barcode and app-review flags have defaults, so either may be absent (false) or null;
 * other non-null properties without defaults must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class Configuration (
    @Json(name = "enable_barcode")
    val isBarcodeEnabled: Boolean? = false,
   @Json(name = "enable_appreview")
    val isAppReviewAllowed: Boolean? = false,
   @Json(name = "enable_inapp_update")
    val isInAppUpdateAllowed: Boolean,
   @Json(name = "enable_force_update")
    val shouldForceUpdate: Boolean,
   @Json(name = "enable_maintenance")
    val isMaintenanceEnabled: Boolean,
    @Json(name = "social_login")
    val isSocialLoginEnabled: Boolean,
    val staticLinks: List<StaticLink>,
    val loyaltyBurnRatio: Double,
    val loyaltyEarnRatio: Double,
    val salutations: List<String>,
    val availableHDPayments: List<String>,
    val availableCNCPayments: List<String>,
    val pdpReturnsAndRefund: String,
    val webElementsToHide: String,
    val contactNumber: String,
    val contactEmail: String,
    val stringsEn: Map<String, String>,
    val maintenanceURL: String,
    val merchantId: String?,
    val facets: List<AlgoliaFacetsModel>?
)
