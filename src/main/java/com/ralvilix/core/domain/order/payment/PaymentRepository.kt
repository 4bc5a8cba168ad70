package com.ralvilix.core.domain.order.payment

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType

/**
 * Paying for the basket: choose the payment types, then place the order by cash on delivery, by
 * points, or through the signed card payment page, and read the confirmed order.
 */
interface PaymentRepository {
    suspend fun initPayMethod(paymentTypes: List<PaymentType>): Result<Boolean>
    suspend fun submitCODOrder(): Result<Order>
    suspend fun submitLoyaltyOrder(): Result<Order>
    suspend fun getSignedCardData(card: Card): Result<SignedCardResponse>
    suspend fun getConfirmedOrderDetails(orderId: String): Result<Order>
    suspend fun getPayMethods(): Result<List<PaymentType>>
}
