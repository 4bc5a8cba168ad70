/*
 * Reads the city list; CityMapper turns a missing list into an empty one.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.Json

data class CityListResponse(
    @Json(name = "cities") val cities: List<CityResponse>?
)
