/*
 * Fetches a customer's saved addresses with a GET on /addresses, under the customer request it
 * extends. The reply is read as CustomerAddresses. A fault or an Error goes to onError, and any
 * other unexpected reply goes to onError with its text. A clean reply goes to onResult, which
 * converts each entry to a CustomerAddress and calls getAddresses, or calls noAddressesSaved when
 * there is no data.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import android.content.Context

import com.ralvilix.digital.core.api.shop.customer.GetCustomerAPI
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.customer.CustomerAddress

abstract class GetAddressesAPI(
    c: Context,
    customerId: String
) : GetCustomerAPI(c, customerId) {

    abstract fun getAddresses(list: ArrayList<CustomerAddress>)
    abstract fun noAddressesSaved()

    override fun getRequestMethod(): String {
        return "GET"
    }

    @Suppress("UNCHECKED_CAST")
    override fun getReturnDataType(): Class<Any> {
        return CustomerAddresses::class.java as Class<Any>
    }

    override fun getSubApiDetail(): String {
        return "/addresses"
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is CustomerAddresses) {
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
        if (item is CustomerAddresses) {
            val list = arrayListOf<CustomerAddress>()
            // Only a null data list counts as none saved; an empty list still reaches
            // getAddresses, empty.
            if (item != null && item?.data != null) {
                for (address in item.data!!) {
                    list.add(CustomerAddress(address))
                }
                getAddresses(list)
            } else {
                noAddressesSaved()
            }
        }
    }
}
