/*
 * Declares loyalty operations: generating and checking an OTP, fetching account details, listing
 * transactions and requesting an offline redemption. verifyOTP and getUserDetailsFLow return
 * flows, while the other methods are suspend calls that yield a single Result.
 */
package com.ralvilix.core.domain.account.loyalty

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.OfflineRedemption
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import kotlinx.coroutines.flow.Flow

interface LoyaltyRepository {
    fun verifyOTP(otpInput: String): Flow<Result<Boolean>>
    suspend fun generateOTP(): Result<Boolean>
    suspend fun getUserDetails(): Result<Loyalty>
    fun getUserDetailsFLow(): Flow<Result<Loyalty>>
    suspend fun getUserTransactions(): Result<List<Transactions>>
    suspend fun getOfflineRedemption(redemption: Redemption): Result<OfflineRedemption>
}
