/*
 * Maps each saved address with mapAddressResponse and keeps the order; an empty list gives an
 * empty list.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.address.model.Address

class AddressListMapper : ModelMapper<List<AddressResponse>, List<Address>> {
    override fun map(responseModel: List<AddressResponse>): List<Address> = responseModel.map(::mapAddressResponse)
}
