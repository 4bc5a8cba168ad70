/*
 * Implements AddressRepository over addressApi, using a separate mapper for each response type:
 * the list mapper for listing, the single-address mapper for add and edit, and the delete mapper
 * to get a Boolean. Every public method passes its API call to safeNetworkRequest. That helper
 * maps the data only when the response reports success and carries data; otherwise it builds an
 * error result. Anything thrown is logged and turned into a Result by NetworkRequestFactory. Add
 * and edit first convert the domain Address with mapAddressBody.
 */
package com.ralvilix.core.data.profile.address

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.address.model.Address
import com.orhanobut.logger.Logger

/**
 * addressMapper maps one address, addressListMapper a list and addressDeleteMapper a delete
 * response to Boolean; each call must use the mapper for its response type.
 */
class AddressRepositoryImpl(
    private val addressApi: AddressApi,
    private val addressMapper: AddressMapper,
    private val addressListMapper: AddressListMapper,
    private val addressDeleteMapper: AddressDeleteMapper,
) : AddressRepository {

    override suspend fun getAddressList(): Result<List<Address>> =
        safeNetworkRequest(addressListMapper) {
            addressApi.getAddressList()
        }

    override suspend fun addAddress(address: Address): Result<Address> =
        safeNetworkRequest(addressMapper) {
            addressApi.addAddress(mapAddressBody(address))
        }

    override suspend fun editAddress(address: Address): Result<Address> =
        safeNetworkRequest(addressMapper) {
            addressApi.editAddress(mapAddressBody(address))
        }

    override suspend fun deleteAddress(addressId: String): Result<Boolean> =
        safeNetworkRequest(addressDeleteMapper) {
            // Only the id is sent; the delete mapper turns the response data into the Boolean
            // result.
            addressApi.deleteAddresses(addressId)
        }

    // Runs the request, maps successful response data and turns failures into error results.
    private inline fun <E, M> safeNetworkRequest(
        mapper: ModelMapper<E, M>,
        call: () -> MozComResponseEntity<E>,
    ): Result<M> =
        try {
            val entity = call()
            // data stays null unless isSuccess is true and responseData is non-null, so a
            // successful response with no data falls through to Result.Error.
            val data = entity.takeIf { it.isSuccess && it.responseData != null }?.responseData
            if (data != null) {
                Result.Success(mapper.map(data))
            } else if (!entity.isSuccess && entity.error == "FORCE_UPDATE_REQUIRED") {
                // Only a failed response whose error is exactly FORCE_UPDATE_REQUIRED takes this
                // branch; its message is the first server message or placeholder text.
                Result.ForceUpdateError(
                    ApiError(entity.error ?: "DEFAULT_ERROR", entity.messages?.firstOrNull() ?: "Error string")
                )
            } else {
                // The message prefers the first server message, then the error code: error "X"
                // with no messages gives ApiError("X", "X").
                Result.Error(
                    ApiError(
                        entity.error ?: "DEFAULT_ERROR",
                        entity.messages?.firstOrNull() ?: entity.error ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            // Throwables from the call or from a mapper land here, are logged, and then become a
            // Result through handleException.
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
}
