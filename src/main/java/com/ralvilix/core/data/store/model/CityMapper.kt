/*
 * Maps the city list to domain Cities by code and name only, dropping each city's areas; missing
 * codes become empty strings.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.city.model.City

class CityMapper : ModelMapper<CityListResponse, List<City>> {
    override fun map(responseModel: CityListResponse): List<City> =
        responseModel.cities.orEmpty().map { City(it.cityCode.orEmpty(), it.cityName) }
}
