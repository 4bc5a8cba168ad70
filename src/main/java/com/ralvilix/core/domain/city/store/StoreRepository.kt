/*
 * Declares suspending lookups for all stores, the cities of a given country and the areas of a
 * given city, each returned wrapped in Result.
 */
package com.ralvilix.core.domain.city.store

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store

interface StoreRepository {
    suspend fun getStores(): Result<List<Store>>
    suspend fun getCities(country: String): Result<List<City>>
    suspend fun getAreas(city: String): Result<List<Area>>
}
