/*
 * Forwards a loyalty-points request to the order repository and returns its flow unchanged; the
 * injected dispatcher is only handed on to FlowUseCase.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class ApplyLoyaltyPointsUseCase @Inject constructor(
    private val orderRepository: OrderRepository,
    @IoDispatcher ioDispatcher: CoroutineDispatcher
) : FlowUseCase<ApplyLoyaltyPointsUseCase.Params?, Order?>(ioDispatcher) {
    data class Params(
        val points: String?,
        val checkOutMode:Boolean?,
        val skipBasketErrors: Boolean?
    )
    /**
     * Params may be null, and then all three arguments reach applyLoyaltyPoints as null, so the
     * repository call has to accept null for each one.
     */
    override fun buildUsecase(parameters: Params?): Flow<Result<Order>> =
        orderRepository.applyLoyaltyPoints(
            parameters?.points,
            parameters?.checkOutMode,
            parameters?.skipBasketErrors
        )
}
