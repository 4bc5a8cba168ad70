/*
 * Turns one delete-account call into a Flow that emits a single Result. getDeleteAccount runs the
 * request and sorts the response into success or error. deleteAccount wraps it so thrown
 * exceptions are logged and converted rather than escaping the flow.
 */
package com.ralvilix.core.data.profile.delete

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.delete.model.DeleteAccountMapper
import com.ralvilix.core.domain.account.delete.DeleteAccountRepository
import com.ralvilix.core.domain.account.delete.model.DeleteAccountRequest
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteAccountRepositoryImpl(
    private val deleteAccountApi: DeleteAccountApi,
    private var deleteAccountMapper: DeleteAccountMapper
) : DeleteAccountRepository {
    override fun deleteAccount(parameters: DeleteAccountRequest): Flow<Result<Boolean>> = flow {
        emit(
            try {
                getDeleteAccount(parameters)
            } catch (exception: Throwable) {
                Logger.e(exception, " <- Exception")
                NetworkRequestFactory.handleException(exception)
            }
        )
    }

    private suspend fun getDeleteAccount(parameters: DeleteAccountRequest): Result<Boolean> {
        val response = deleteAccountApi.deleteAccount(parameters)
        // A successful response with null data still falls through to the error branches, so
        // success needs both the flag and data.
        val result = if (response.isSuccess) response.responseData else null
        return if (result != null) {
            Result.Success(deleteAccountMapper.map(result))
        } else {
            // Only a failed response whose error is exactly FORCE_UPDATE_REQUIRED becomes
            // ForceUpdateError, with the first message or a fixed string.
            if (!response.isSuccess && response.error == "FORCE_UPDATE_REQUIRED") {
                Result.ForceUpdateError(
                    ApiError(response.error ?: "DEFAULT_ERROR", response.messages?.firstOrNull() ?: "Error string")
                )
            } else {
                // Everything else, including success with null data, becomes Error; the message
                // prefers the first server message, then the error code itself.
                Result.Error(
                    ApiError(
                        response.error ?: "DEFAULT_ERROR",
                        response.messages?.firstOrNull() ?: response.error ?: "Error string"
                    )
                )
            }
        }
    }
}
