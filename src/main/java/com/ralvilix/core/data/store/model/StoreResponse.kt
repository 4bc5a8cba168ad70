package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A store; each field may come plain or with a "store" prefix, and the plain one is preferred.
 */
@JsonClass(generateAdapter = true)
data class StoreResponse(
    @Json(name = "contactInfo") val contactInfo: ContactInfo?,
    @Json(name = "storeContactInfo") val storeContactInfo: ContactInfo?,
    @Json(name = "events") val events: String?,
    @Json(name = "location") val location: Location?,
    @Json(name = "name") val name: String?,
    @Json(name = "storeName") val storeName: String?,
    @Json(name = "services") val services: String?,
    @Json(name = "workingHours") val workingHours: Map<String, String>?,
    @Json(name = "storeService") val storeServices: String?,
    @Json(name = "storeWorkingHours") val storeWorkingHours: Map<String, String>?,
    @Json(name = "storeId") val storeId: String?,
)
