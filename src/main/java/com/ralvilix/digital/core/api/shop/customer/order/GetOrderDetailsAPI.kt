/*
 * Fetches one order by its number for a given email, using the cached token. The query expands
 * images and searches by order, and the reply is read as a BasketResponse. A fault calls
 * onOrderError, while an Error or an unknown reply calls onError. A clean reply goes to onResult,
 * which returns an Order only when its number matches the one asked for.
 */
package com.ralvilix.digital.core.api.shop.customer.order

import android.content.Context

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.api.shop.basket.BasketResponse
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.util.DataCaching
import java.net.URLEncoder

abstract class GetOrderDetailsAPI(
    context: Context,
    var orderNumber: String,
    var email: String
) : ShopApi(context) {

    abstract fun onFetch(order: Order?)
    abstract fun onOrderError()

    override fun getAPIName(): String {
        return "orders/$orderNumber"
    }

    override fun getToken(): String? {
        return DataCaching(context).token
    }

    override fun getExtraParams(): String {
        return "&expand=images&searchtype=order&email=${URLEncoder.encode(email, "UTF-8")}"
    }

    @Suppress("UNCHECKED_CAST")
    override fun getReturnDataType(): Class<Any> {
        return BasketResponse::class.java as Class<Any>
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is BasketResponse) {
            if (anObject.fault != null) {
                onOrderError()
            } else {
                onResult(anObject)
            }
        } else if (anObject is Error) {
            onError(anObject.message)
        } else {
            onError("Response not found! $anObject")
        }
    }

    override fun onResult(item: Any?) {
        if (item is BasketResponse) {
            // A missing or different order_no gives onFetch(null), so onFetch must accept null.
            if (item.order_no != null && item.order_no == orderNumber) {
                onFetch(
                    Order(item)
                )
            } else {
                onFetch(null)
            }
        }
    }

}
