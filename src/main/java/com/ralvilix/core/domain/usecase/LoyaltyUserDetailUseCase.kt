/*
 * Exposes the user's loyalty details by returning the loyalty repository's flow directly.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class LoyaltyUserDetailUseCase @Inject constructor(
    private val loyaltyRepository: LoyaltyRepository,
    @IoDispatcher ioDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit?, Loyalty?>(ioDispatcher) {

    /**
     * The parameter is ignored; unlike CategoriesUseCase, no flow builder wraps this call, so
     * getUserDetailsFLow is invoked as soon as buildUsecase runs.
     */
    override fun buildUsecase(parameters: Unit?): Flow<Result<Loyalty?>> {
        return loyaltyRepository.getUserDetailsFLow()
    }
}
