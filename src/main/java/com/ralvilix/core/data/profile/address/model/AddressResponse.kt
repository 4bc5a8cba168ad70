/*
 * Holds a saved address as the api sends it and turns it into a domain Address. mapAddressResponse
 * fills missing text with empty strings, builds the Area and its City from the codes and names,
 * and reads the contact part through mapContactDetails.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.profile.model.mapPhone
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City

/**
 * A saved address: the request fields plus the area's and city's names and the store serving the
 * area.
 */
data class AddressResponse(
    val id: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val area: String?,
    val areaName: String?,
    val city: String?,
    val cityName: String?,
    val country: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val label: String?,
    val note: String?,
    val prefferred: Boolean?,
    val telephone1: MobileNumber?,
    val mobile: MobileNumber?,
    val postCode: String?,
    val storeId: String?
)

/**
 * Uses the mobile number and falls back to telephone1 only when mobile is null. With both null,
 * mapPhone gives a Phone whose two parts are null.
 */
fun AddressResponse.mapContactDetails() =
    ContactDetails(firstName.orEmpty(), lastName.orEmpty(), email.orEmpty(), mapPhone(mobile ?: telephone1))

/**
 * An unknown label is taken as a home address.
 */
fun mapAddressResponse(response: AddressResponse): Address = with(response) {
    /**
     * storeId is set on both the Area and the Address, and isDefault is false when prefferred is
     * missing. The label is matched without regard to case, so "office" gives Office.
     */
    Address(
        id = id,
        contactDetails = mapContactDetails(),
        countryCode = country.orEmpty(),
        area = Area(area.orEmpty(), areaName, City(city.orEmpty(), cityName), storeId = storeId),
        addressLine1 = addressLine1.orEmpty(),
        addressLine2 = addressLine2.orEmpty(),
        addressType = AddressType.values().firstOrNull { it.name.equals(label, ignoreCase = true) } ?: AddressType.Home,
        note = note.orEmpty(),
        isDefault = prefferred ?: false,
        postCode = postCode,
        storeId = storeId
    )
}
