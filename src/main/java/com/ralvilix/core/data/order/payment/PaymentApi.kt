/*
 * Lists payment methods for a locale, starts a payment with the chosen types, signs card data,
 * submits cash-on-delivery or loyalty-paid orders and reads back a confirmed order; submissions
 * and confirmation answer with the full OrderResponse.
 */
package com.ralvilix.core.data.order.payment

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderResponse
import com.ralvilix.core.data.order.payment.model.InitPayRequest
import com.ralvilix.core.data.order.payment.model.PayCardRequestBody
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for paying for the basket and placing the order; paths are relative to the
 * client's base URL.
 */
interface PaymentApi {

    /**
     * The locale is sent already encoded, so Retrofit leaves its characters as they are;
     * PayTypeMapper drops names that match no PaymentType.
     */
    @GET("orders/payment-methods")
    suspend fun getPaymentMethods(
        @Query(value = "locale", encoded = true) locale: String
    ): MozComResponseEntity<List<String>>

    @POST("orders/payment/init")
    suspend fun initPayment(@Body body: InitPayRequest): MozComResponseEntity<Boolean>

    @POST("orders/submit/cod")
    suspend fun submitCODOrder(): MozComResponseEntity<OrderResponse>

    @POST("orders/submit/loyalty")
    suspend fun submitOrderWithLoyalty(): MozComResponseEntity<OrderResponse>

    @POST("orders/payment/card/sign")
    suspend fun getSignedCardData(@Body body: PayCardRequestBody): MozComResponseEntity<SignedCardResponse>

    @GET("orders/{orderId}/confirmation")
    suspend fun getConfirmedOrderDetails(@Path("orderId") orderId: String): MozComResponseEntity<OrderResponse>
}
