/*
 * Turns store responses into domain Store models, each with an Address built from its contact
 * info. Each field prefers the primary response property, then its store-prefixed counterpart, and
 * ends in an empty or zero default.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.ralvilix.core.data.profile.address.model.mapContactDetails
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store

/**
 * Maps a list of stores, for store collection and the store locator.
 */
class StoreMapper : ModelMapper<List<StoreResponse>, List<Store>> {
    /**
     * Maps element by element, keeping order and size; an empty list gives an empty list.
     */
    override fun map(responseModel: List<StoreResponse>): List<Store> = responseModel.map { it.mapStore() }
}

/**
 * The optional addressResponse only feeds the nested address's contact details and storeId; every
 * other value comes from the store response itself.
 */
fun StoreResponse.mapStore(addressResponse: AddressResponse? = null): Store {
    // Coordinates fall back from contactInfo.location to storeContactInfo.location to 0.0, so a
    // store with neither location gets latitude 0.0 and longitude 0.0 instead of failing.
    return Store(
        id = storeId.orEmpty(),
        name = name ?: storeName.orEmpty(),
        address = mapContactInfo(addressResponse),
        latitude = contactInfo?.location?.lat ?: storeContactInfo?.location?.lat ?: 0.0,
        longitude = contactInfo?.location?.lng ?: storeContactInfo?.location?.lng ?: 0.0,
        services = services ?: storeServices ?: "",
        openingHours = workingHours ?: storeWorkingHours ?: emptyMap()
    )
}

/**
 * Without addressResponse, contact details are all blank strings and storeId is null. The id
 * always comes from the store response.
 */
private fun StoreResponse.mapContactInfo(addressResponse: AddressResponse? = null): Address {
    return Address(
        id = storeId,
        contactDetails = addressResponse?.mapContactDetails()
            ?: ContactDetails(firstName = "", lastName = "", email = "", phone = Phone("", "")),
        countryCode = "",
        area = mapArea(),
        addressLine1 = contactInfo?.addressLine1 ?: storeContactInfo?.addressLine1.orEmpty(),
        addressLine2 = contactInfo?.addressLine2 ?: storeContactInfo?.addressLine2.orEmpty(),
        addressType = AddressType.Store,
        note = "",
        isDefault = false,
        postCode = "",
        storeId = addressResponse?.storeId
    )
}

/**
 * Only the city name is filled; the first constructor argument is always empty.
 */
private fun StoreResponse.mapCity(): City =
    City("", contactInfo?.city ?: storeContactInfo?.city ?: "")

/**
 * The first argument is empty, and the name falls back from contactInfo.area to
 * storeContactInfo.area to an empty string.
 */
private fun StoreResponse.mapArea(): Area = Area(
    "", contactInfo?.area ?: storeContactInfo?.area.orEmpty(), mapCity()
)
