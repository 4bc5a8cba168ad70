/*
 * Retrofit service for the loyalty account: member details, transaction history, the SMS code pair
 * and offline redemption, all relative to the client's base URL and wrapped in the common response
 * envelope.
 */
package com.ralvilix.core.data.loyalty

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.loyalty.model.LoyaltyUserResponse
import com.ralvilix.core.data.loyalty.model.OTPGenerationResponse
import com.ralvilix.core.data.loyalty.model.OTPResponse
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionRequestBody
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionResponse
import com.ralvilix.core.data.loyalty.model.TransactionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoyaltyApi {
    @GET("loyalty/user")
    suspend fun getUserDetails(): MozComResponseEntity<LoyaltyUserResponse>

    /**
     * TransactionsMapper turns each entry into a Transactions row.
     */
    @GET("loyalty/transactions")
    suspend fun getTransactions(): MozComResponseEntity<List<TransactionResponse>>

    /**
     * Sends a code by SMS to the member's mobile number.
     */
    @POST("loyalty/otp")
    suspend fun generateOTP(): MozComResponseEntity<OTPGenerationResponse>

    /**
     * The code goes as a query parameter, not a body; OTPMapper reads the answer's status as pass
     * or fail.
     */
    @POST("loyalty/otp/verify")
    suspend fun verifyOTP(@Query("otp") otpInput: String): MozComResponseEntity<OTPResponse>

    /**
     * The redemption details go as the JSON body.
     */
    @POST("loyalty/redemption")
    suspend fun offlineRedemption(@Body request: OfflineRedemptionRequestBody): MozComResponseEntity<OfflineRedemptionResponse>
}
