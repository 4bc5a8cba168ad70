package com.ralvilix.core.presentation.order.payment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.payment.PaymentRepository
import kotlinx.coroutines.launch

/**
 * Paying for the checkout basket: the payment methods the server offers, the payment set-up, the
 * order placed by cash on delivery or by points, the signed request for the card payment page and
 * the confirmed order once that page succeeds. A failed call posts nothing; its error reaches the
 * screen through the app state.
 */
class PaymentViewModel(private val paymentRepository: PaymentRepository) : BaseViewModel() {

    private val _paymentTypes = MutableLiveData<List<PaymentType>>()
    val paymentTypes: LiveData<List<PaymentType>> = _paymentTypes

    private val _isPayInitialized = MutableLiveData<Boolean>()
    val isPayInitialized: LiveData<Boolean> = _isPayInitialized

    private val _signedCardData = MutableLiveData<SignedCardResponse>()
    val signedCardData: LiveData<SignedCardResponse> = _signedCardData

    /** The placed (or confirmed) order. */
    private val _order = MutableLiveData<Order>()
    val order: LiveData<Order> = _order

    fun getPayTypes() {
        viewModelScope.launch {
            requestData<List<PaymentType>> { paymentRepository.getPayMethods() }?.let { _paymentTypes.value = it }
        }
    }

    fun initPayMethod(paymentTypes: List<PaymentType>) {
        viewModelScope.launch {
            requestData<Boolean> { paymentRepository.initPayMethod(paymentTypes) }?.let { _isPayInitialized.value = it }
        }
    }

    fun submitCOD() = placeOrder { paymentRepository.submitCODOrder() }

    fun submitLoyaltyOrder() = placeOrder { paymentRepository.submitLoyaltyOrder() }

    fun getSignedCardData(card: Card) {
        viewModelScope.launch {
            requestData<SignedCardResponse> { paymentRepository.getSignedCardData(card) }?.let { _signedCardData.value = it }
        }
    }

    fun getConfirmedOrder(orderId: String) = placeOrder { paymentRepository.getConfirmedOrderDetails(orderId) }

    private fun placeOrder(request: suspend () -> com.ralvilix.core.data.Result<Order>) {
        viewModelScope.launch {
            requestData<Order> { request() }?.let { _order.value = it }
        }
    }
}
