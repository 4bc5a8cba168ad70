/*
 * Wraps the loyalty repository's OTP check as a FlowUseCase that emits a Result holding a Boolean,
 * and passes the injected dispatcher to the base class; callers build Params through create, or
 * pass null.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.utils.extension.safeGet

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class VerifyOtpUseCase @Inject constructor(
    private val loyaltyRepository: LoyaltyRepository,
    ioDispatcher: CoroutineDispatcher
) : FlowUseCase<VerifyOtpUseCase.Params?, Boolean>(ioDispatcher) {
    override fun buildUsecase(parameters: Params?): Flow<Result<Boolean>> {
        // When parameters is null, the otp expression is null too, and safeGet is applied to it
        // before the value reaches verifyOTP.
        return loyaltyRepository.verifyOTP(parameters?.otp.safeGet())
    }

    data class Params(val otp: String) {
        companion object {
            fun create(otp: String) = Params(otp)
        }
    }
}
