/*
 * Maps a city answer to domain areas; a city without areas gives an empty list.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City

/**
 * The areas of one city, each pointing back at that city.
 */
class AreaMapper : ModelMapper<CityResponse, List<Area>> {
    override fun map(responseModel: CityResponse): List<Area> {
        // One City is built up front and shared by every Area, so all areas point at the same
        // instance.
        val city = City(responseModel.cityCode.orEmpty(), responseModel.cityName)
        return responseModel.areaResponses.orEmpty().map {
            // A missing flag means not restricted, and a missing cost is 0.0, so that area adds
            // nothing to the fee.
            Area(
                code = it.areaCode.orEmpty(),
                name = it.areaName,
                city = city,
                isRestricted = it.isRestricted ?: false,
                extraDeliveryCost = it.extraDeliveryCost ?: 0.0,
                storeId = it.storeId
            )
        }
    }
}
