/*
 * Implements the payment repository by calling PaymentApi endpoints and turning each response into
 * a Result through a mapper chosen for that call. Cash-on-delivery submission, loyalty submission
 * and confirmed-order lookup share OrderMapper, while payment initialization, card signing and the
 * pay-method list each use their own mapper. The class holds no mutable state beyond its injected
 * collaborators.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.InitPayRequest
import com.ralvilix.core.data.order.payment.model.PayCardRequestBody
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.payment.PaymentRepository

/**
 * Every call goes through NetworkRequestFactory.performRequestWithMap with its own response mapper, and
 * returns a Result.
 */
class PaymentRepositoryImpl(
    private val paymentApi: PaymentApi,
    private val mapper: OrderMapper,
    private val initPayMapper: InitPayMapper,
    private val signedCardMapper: SignedCardMapper,
    private val payTypeMapper: PayTypeMapper,
    private val environment: Environment
) :
    PaymentRepository {
    override suspend fun initPayMethod(paymentTypes: List<PaymentType>): Result<Boolean> =
        NetworkRequestFactory.performRequestWithMap(initPayMapper) {
                // Each payment type is sent as its toString() value, so the request carries
                // whatever string form PaymentType defines.
                paymentApi.initPayment(InitPayRequest(paymentTypes.map { it.toString() }))
        }

    override suspend fun submitCODOrder(): Result<Order> = NetworkRequestFactory.performRequestWithMap(mapper) { paymentApi.submitCODOrder() }

    override suspend fun submitLoyaltyOrder(): Result<Order> =
        NetworkRequestFactory.performRequestWithMap(mapper) { paymentApi.submitOrderWithLoyalty() }

    /**
     * A blank card id marks a new card. For example, id "" gives useNew=true and cardId=null,
     * while id "42" gives useNew=false and cardId="42". Whitespace-only ids also count as blank.
     */
    override suspend fun getSignedCardData(card: Card): Result<SignedCardResponse> = NetworkRequestFactory.performRequestWithMap(signedCardMapper) {
            paymentApi.getSignedCardData(
                PayCardRequestBody(
                    nameOnCard = card.nameOnCard,
                    useNew = card.id.isBlank(),
                    saveCard = card.saveCard,
                    cardId = card.id.ifBlank { null }
                )
            )
        }

    /**
     * The orderId is passed to the API unchanged, with no blank check here.
     */
    override suspend fun getConfirmedOrderDetails(orderId: String): Result<Order> = NetworkRequestFactory.performRequestWithMap(mapper) { paymentApi.getConfirmedOrderDetails(orderId) }

    /**
     * The locale is read from Environment on every call, so the list follows the current locale.
     */
    override suspend fun getPayMethods(): Result<List<PaymentType>> = NetworkRequestFactory.performRequestWithMap(payTypeMapper) { paymentApi.getPaymentMethods(environment.locale) }
}
