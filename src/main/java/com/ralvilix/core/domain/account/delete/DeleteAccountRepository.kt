/*
 * Declares the contract for deleting an account: one request goes in, and a flow of Boolean
 * results comes out.
 */
package com.ralvilix.core.domain.account.delete

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.delete.model.DeleteAccountRequest
import kotlinx.coroutines.flow.Flow

interface DeleteAccountRepository {

    fun deleteAccount(
        parameters: DeleteAccountRequest
    ): Flow<Result<Boolean>>
}
