/*
 * Turns a domain Address into the request body that addAddress and editAddress send. The JvmName
 * annotation fixes the JVM class name that holds this top-level function.
 */
@file:JvmName("AddressRepositoryImplKt")

package com.ralvilix.core.data.profile.address

import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.domain.account.address.model.Address

/**
 * Arguments are positional, so their order must match AddressRequestBody's constructor. Area and
 * city pass only their codes, addressType is sent as a string, and the same phone fills both
 * MobileNumber arguments.
 */
fun mapAddressBody(address: Address): AddressRequestBody =
    AddressRequestBody(
        address.id,
        address.addressLine1,
        address.addressLine2,
        address.area.code,
        address.area.city.code,
        address.countryCode,
        address.contactDetails.email,
        address.contactDetails.firstName,
        address.addressType.toString(),
        address.contactDetails.lastName,
        address.note,
        address.isDefault,
        MobileNumber(address.contactDetails.phone.extension, address.contactDetails.phone.number),
        MobileNumber(address.contactDetails.phone.extension, address.contactDetails.phone.number),
        address.postCode
    )
