/*
 * Fetches the discount banner from its repository and hands that flow on to FlowUseCase without
 * changing it.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.account.banner.DiscountBannerRepository
import com.ralvilix.core.domain.account.banner.model.DiscountBanner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class DiscountBannerUseCase @Inject constructor(
    private val discountBannerRepository: DiscountBannerRepository,
    @IoDispatcher ioDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit?, DiscountBanner?>(ioDispatcher) {

    /**
     * Needs no input: the parameter is ignored, so each run simply returns the flow that
     * getDiscountBanner produces.
     */
    override fun buildUsecase(parameters: Unit?): Flow<Result<DiscountBanner>> {
        return discountBannerRepository.getDiscountBanner()
    }
}
