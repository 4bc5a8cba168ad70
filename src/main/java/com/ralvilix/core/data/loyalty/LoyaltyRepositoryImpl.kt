/*
 * Implements the loyalty repository by calling LoyaltyApi endpoints and turning each response into
 * a domain Result through NetworkRequestFactory.performRequestWithMap, using one injected mapper
 * per kind of response. Profile details and OTP verification are also offered as cold Flows that
 * emit a single Result each time they are collected, while the other calls are plain suspend
 * functions. Offline redemption first builds a request body from the domain Redemption, then sends
 * it. The class keeps no state between calls beyond its injected collaborators.
 */
package com.ralvilix.core.data.loyalty

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.loyalty.model.LoyaltyMapper
import com.ralvilix.core.data.loyalty.model.OTPGenerationMapper
import com.ralvilix.core.data.loyalty.model.OTPMapper
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionMapper
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionRequestBody
import com.ralvilix.core.data.loyalty.model.TransactionsMapper
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.OfflineRedemption
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoyaltyRepositoryImpl constructor(
    private val loyaltyApi: LoyaltyApi,
    private val loyaltyMapper: LoyaltyMapper,
    private val transactionsMapper: TransactionsMapper,
    private val otpMapper: OTPMapper,
    private val otpGenerationMapper: OTPGenerationMapper,
    private val offlineRedemptionMapper: OfflineRedemptionMapper
) : LoyaltyRepository {

    override suspend fun getUserDetails(): Result<Loyalty> = NetworkRequestFactory.performRequestWithMap(loyaltyMapper) { loyaltyApi.getUserDetails() }

    /**
     * Makes the same request as getUserDetails, but only when the flow is collected, and again on
     * every new collection.
     */
    override fun getUserDetailsFLow(): Flow<Result<Loyalty>> = flow {
        emit(
            NetworkRequestFactory.performRequestWithMap(loyaltyMapper) { loyaltyApi.getUserDetails() }
        )
    }


    override suspend fun getUserTransactions(): Result<List<Transactions>> =
        NetworkRequestFactory.performRequestWithMap(transactionsMapper) { loyaltyApi.getTransactions() }

    override suspend fun generateOTP(): Result<Boolean> = NetworkRequestFactory.performRequestWithMap(otpGenerationMapper) { loyaltyApi.generateOTP() }

    /**
     * Verification runs lazily on each collection and emits exactly one Result; otpInput reaches
     * the API unchanged.
     */
    override fun verifyOTP(otpInput: String): Flow<Result<Boolean>> = flow {
        emit(
            NetworkRequestFactory.performRequestWithMap(otpMapper) { loyaltyApi.verifyOTP(otpInput) }
        )
    }

    override suspend fun getOfflineRedemption(redemption: Redemption): Result<OfflineRedemption> =
        NetworkRequestFactory.performRequestWithMap(offlineRedemptionMapper) {
                // Copies the Redemption fields into the request body, repacking the phone's
                // extension and number into the data-layer MobileNumber type.
                loyaltyApi.offlineRedemption(
                    request = OfflineRedemptionRequestBody(
                        pointsRedeemed = redemption.pointsRedeemed,
                        mobile = MobileNumber(redemption.phone.extension, redemption.phone.number),
                        storeId = redemption.storeId,
                        notes = redemption.notes
                    )
                )
        }
}
