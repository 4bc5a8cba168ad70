/*
 * Declares a Retrofit endpoint that sends the account-deletion request as the body of an HTTP
 * DELETE and returns a Boolean-wrapped response.
 */
package com.ralvilix.core.data.profile.delete

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.domain.account.delete.model.DeleteAccountRequest
import retrofit2.http.Body
import retrofit2.http.HTTP

interface DeleteAccountApi {
    @HTTP(method = "DELETE", path = "/api/v3/users/", hasBody = true)
    suspend fun deleteAccount(@Body parameters: DeleteAccountRequest): MozComResponseEntity<Boolean>
}
