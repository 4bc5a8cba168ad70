/*
 * Sends a new customer address as a POST and hands the saved result back as a CustomerAddress. It
 * reuses the customer address request it extends, and changes only the method, the body built from
 * getNewAddress() and the reply type, Address. A loaded reply with a fault, or an Error, goes to
 * onError. A clean Address goes to onResult, which wraps it and calls onSuccess.
 */
package com.ralvilix.digital.core.api.shop.customer.address

import android.content.Context

import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.customer.CustomerAddress

import org.json.JSONObject

abstract class AddAddressAPI(
    c: Context,
    customerId: String
) : GetAddressesAPI(c, customerId) {

    override fun getAddresses(list: ArrayList<CustomerAddress>) {
        TODO("not implemented")
    }

    override fun noAddressesSaved() {
        TODO("not implemented")
    }

    abstract fun getNewAddress(): CustomerAddress
    abstract fun onSuccess(customerAddress: CustomerAddress)

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getRequestBodyString(): String {
        val jsonParams = JSONObject()

        val newAddress = getNewAddress()

        jsonParams.put("address1", newAddress.addressLine1)
        // The id is addressLine1 with every character outside A-Z, a-z and 0-9 removed, then
        // lowercased; for example "12 Main St." becomes "12mainst", and a null line gives an empty
        // id.
        jsonParams.put(
            "address_id",
            "[^A-Za-z0-9]".toRegex().replace(newAddress.addressLine1 ?: "", "").toLowerCase()
                .trim()
        )
        jsonParams.put("city", newAddress.city)
        jsonParams.put("country_code", newAddress.countryCode)
        // Every address added here is sent as preferred.
        jsonParams.put("preferred", true)

        jsonParams.put("c_area", newAddress.area)
        jsonParams.put("c_macaniNo", newAddress.macaniNumber)
        jsonParams.put("c_note", newAddress.note)

        return jsonParams.toString()
    }

    @Suppress("UNCHECKED_CAST")
    override fun getReturnDataType(): Class<Any> {
        return Address::class.java as Class<Any>
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is Address) {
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

    override fun onResult(item: Any?) {
        if (item is Address && item != null) {
            onSuccess(
                CustomerAddress(item)
            )
        }
    }
}
