/*
 * Deletes one saved address by sending DELETE with an empty body to /addresses/ followed by
 * addressId, in place of the list path it inherits.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import android.content.Context

import com.ralvilix.digital.core.model.customer.CustomerAddress

abstract class DeleteAddressAPI(
    c: Context,
    private val addressId: String,
    customerId: String
) : AddAddressAPI(c, customerId) {

    override fun getNewAddress(): CustomerAddress {
        TODO("not implemented")
    }

    override fun onSuccess(customerAddress: CustomerAddress) {
        TODO("not implemented")
    }

    override fun getSubApiDetail(): String {
        return "/addresses/$addressId"
    }

    override fun getRequestMethod(): String {
        return "DELETE"
    }

    override fun getRequestBodyString(): String {
        return ""
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    /**
     * Unlike the add and list calls, this makes no fault or Error check before the inherited
     * onResult.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        // Any response to a delete is passed on as a result
        onResult(anObject)
    }
}
