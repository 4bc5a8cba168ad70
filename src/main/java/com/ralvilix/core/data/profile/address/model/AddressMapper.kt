/*
 * Maps one address answer to a domain Address through mapAddressResponse, the same function
 * AddressListMapper uses.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.address.model.Address

class AddressMapper : ModelMapper<AddressResponse, Address> {
    override fun map(responseModel: AddressResponse): Address = mapAddressResponse(responseModel)
}
