/*
 * Asks the social repository whether an account exists for an email address and returns the
 * repository's flow as it is.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.model.CheckIfUserExistResponse
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.utils.extension.safeGet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class CheckIfUserExistUseCase @Inject constructor(
    private val repository: SocialRepository,
    @IoDispatcher
    ioDispatcher: CoroutineDispatcher
) : FlowUseCase<CheckIfUserExistUseCase.Params?, CheckIfUserExistResponse?>(ioDispatcher) {
    /**
     * The email is non-null here, but the Params object itself may be null when the use case runs.
     */
    data class Params(val email: String) {
        companion object {
            fun create(email: String) = Params(email)
        }
    }

    /**
     * The email, or null when parameters is null, goes through safeGet before it reaches
     * checkIfUserExist, which receives whatever safeGet returns.
     */
    override fun buildUsecase(parameters: Params?): Flow<Result<CheckIfUserExistResponse?>> =
        repository.checkIfUserExist(safeGet(parameters?.email))
}
