/*
 * Fetches the discount banner and turns the API envelope into a single Result. That Result is
 * mapped data on success, a force-update error, a generic error, or whatever NetworkRequestFactory
 * builds from a thrown exception.
 */
package com.ralvilix.core.data.banner

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.banner.model.DiscountMapper
import com.ralvilix.core.domain.account.banner.DiscountBannerRepository
import com.ralvilix.core.domain.account.banner.model.DiscountBanner
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DiscountBannerRepositoryImpl(
    private val discountBannerApi: DiscountBannerApi,
    private var discountMapper: DiscountMapper,
) : DiscountBannerRepository {

    /**
     * The flow is cold and emits one value per collection, so each collect issues a new request.
     */
    override fun getDiscountBanner(): Flow<Result<DiscountBanner>> = flow {
        emit(try {
            val response = discountBannerApi.getDiscount()
            // A response flagged successful but carrying null responseData is not treated as
            // success. It falls to the Error branch, where a missing error code becomes
            // DEFAULT_ERROR.
            val body = if (response.isSuccess && response.responseData != null) response else null

            body?.responseData?.let {
                Result.Success(discountMapper.map(it))
            } ?: if (!response.isSuccess && response.error == "FORCE_UPDATE_REQUIRED") {
                Result.ForceUpdateError(
                    ApiError(
                        errorCode = response.error ?: "DEFAULT_ERROR",
                        errorMessage = response.messages?.firstOrNull() ?: "Error string",
                    )
                )
            } else {
                Result.Error(
                    ApiError(
                        errorCode = response.error ?: "DEFAULT_ERROR",
                        errorMessage = response.messages?.firstOrNull() ?: response.error ?: "Error string",
                    )
                )
            }
        } catch (t: Throwable) {
            // Exceptions from the call or the mapper are logged and converted into an emitted
            // value instead of propagating out of this block.
            Logger.e(t, " <- Exception")
            NetworkRequestFactory.handleException(t)
        }
        )
    }

}
