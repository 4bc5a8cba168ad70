package com.ralvilix.digital.core.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvilix.digital.core.api.shop.customer.order.OrderListResponse

/**
 * Holds the last list of orders that OrdersPresenter fetched.
 */
class OrdersViewModel : ViewModel() {

    val response = MutableLiveData<OrderListResponse>()

    fun setOrderResponse(orders: OrderListResponse) {
        response.value = orders
    }
}
