/*
 * Lists a customer's orders with a GET on /orders, under the customer request it extends. The
 * reply is read as an OrderListResponse, and a fault, an Error or an unknown reply goes to
 * onError. A clean reply goes to onResult. It sorts the entries in descending creation_date order,
 * converts each to an Order and passes them to onFetch.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import android.content.Context

import com.ralvilix.digital.core.api.shop.customer.GetCustomerAPI
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.customer.Order

abstract class GetOrdersAPI(
    c: Context,
    customerId: String
) : GetCustomerAPI(c, customerId) {

    abstract fun onFetch(list: ArrayList<Order>)

    override fun getRequestMethod(): String {
        return "GET"
    }

    @Suppress("UNCHECKED_CAST")
    override fun getReturnDataType(): Class<Any> {
        return OrderListResponse::class.java as Class<Any>
    }

    override fun getSubApiDetail(): String {
        return "/orders"
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is OrderListResponse) {
            if (anObject.fault != null) {
                onError(anObject.fault)
            } else {
                onResult(anObject)
            }
        } else if (anObject is Error) {
            onError(anObject.message)
        } else {
            onError("Response not found! $anObject")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(item: Any?) {
        if (item is OrderListResponse) {
            val list = arrayListOf<Order>()
            // Null data is not treated as an error here: onFetch still runs, with an empty list.
            if (item.data != null) {
                for (orderListItem in item.data!!.sortedByDescending { it.creation_date }) {
                    list.add(Order(orderListItem))
                }
            }
            onFetch(ArrayList(list))
        }
    }
}
