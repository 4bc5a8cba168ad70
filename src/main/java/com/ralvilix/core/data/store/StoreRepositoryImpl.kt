/*
 * Fetches stores, cities and areas through StoresApi. Each call runs inside
 * NetworkRequestFactory.performRequestWithMap with the matching mapper, which turns the response
 * into the domain list wrapped in a Result.
 */
package com.ralvilix.core.data.store

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.domain.city.store.model.Store

class StoreRepositoryImpl(
    private val storesApi: StoresApi,
    private val storeMapper: StoreMapper,
    private val cityMapper: CityMapper,
    private val areaMapper: AreaMapper,
    private val environment: Environment
) : StoreRepository {
    override suspend fun getStores(): Result<List<Store>> =
        NetworkRequestFactory.performRequestWithMap(storeMapper) { storesApi.getStores() }

    override suspend fun getCities(country: String): Result<List<City>> =
        NetworkRequestFactory.performRequestWithMap(cityMapper) {
            // The locale is read from Environment on every call, so a change there applies to the
            // next city or area request.
            storesApi.getCityList(country = country, locale = environment.locale)
        }

    override suspend fun getAreas(city: String): Result<List<Area>> =
        NetworkRequestFactory.performRequestWithMap(areaMapper) {
            storesApi.getAreaList(city = city, locale = environment.locale)
        }
}
