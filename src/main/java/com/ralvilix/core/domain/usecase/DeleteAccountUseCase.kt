/*
 * Passes an account-deletion request straight to the repository and returns its flow of
 * Result<Boolean>.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.account.delete.DeleteAccountRepository
import com.ralvilix.core.domain.account.delete.model.DeleteAccountRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class DeleteAccountUseCase @Inject constructor(
    private val deleteAccountRepository: DeleteAccountRepository,
    @IoDispatcher ioDispatcher: CoroutineDispatcher
) : FlowUseCase<DeleteAccountRequest, Boolean>(ioDispatcher) {

    /**
     * This is the only use case here whose parameter is non-nullable, so callers must always
     * supply a DeleteAccountRequest; it is forwarded unchanged.
     */
    override fun buildUsecase(parameters: DeleteAccountRequest): Flow<Result<Boolean>> {
        return deleteAccountRepository.deleteAccount(parameters)
    }
}
