/*
 * Domain contract for the saved addresses; each call suspends and gives its answer wrapped in
 * Result.
 */
package com.ralvilix.core.domain.account.address

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.address.model.Address

interface AddressRepository {
    suspend fun getAddressList(): Result<List<Address>>

    suspend fun addAddress(address: Address): Result<Address>

    suspend fun editAddress(address: Address): Result<Address>

    suspend fun deleteAddress(addressId: String): Result<Boolean>
}
