/*
 * Declares the Retrofit calls that list, add, edit and delete the user's saved addresses; each
 * call suspends and answers in MozComResponseEntity.
 */
package com.ralvilix.core.data.profile.address

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.ralvilix.core.data.profile.address.model.AddressResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface AddressApi {
    @GET("users/addresses")
    suspend fun getAddressList(): MozComResponseEntity<List<AddressResponse>>

    @POST("users/addresses")
    suspend fun addAddress(@Body body: AddressRequestBody): MozComResponseEntity<AddressResponse>

    /**
     * The address to change is named by the body's id.
     */
    @PATCH("users/addresses")
    suspend fun editAddress(@Body body: AddressRequestBody): MozComResponseEntity<AddressResponse>

    /**
     * The id goes into the path rather than a body, and AddressDeleteMapper passes the Boolean
     * answer on unchanged.
     */
    @DELETE("users/addresses/{id}")
    suspend fun deleteAddresses(@Path("id") addressId: String): MozComResponseEntity<Boolean>
}
