/*
 * PATCHes the cached customer with a JSON body of the ContactDetails fields. ShopApi routes a
 * fault or an unreadable body to onError(String), which logs it and then calls the no-argument
 * onError. An answer without a fault calls onSuccess.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context
import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.customer.ContactDetails
import com.ralvilix.digital.core.util.DataCaching
import org.json.JSONObject

/**
 * Writes the cached customer's contact details and device id.
 */
abstract class UpdateCustomerAPI(context: Context, private val details: ContactDetails) : ShopApi(context) {

    abstract fun onSuccess()

    abstract fun onError()

    /**
     * Needs a customer in DataCaching; with none, the string template puts "null" in the path.
     */
    override fun getAPIName(): String = "customers/${DataCaching(context).user?.customer_id}"

    override fun getRequestMethod(): String = PATCH

    /**
     * org.json's put with a null value removes the key, so a null field is left out of the body
     * instead of being sent as null.
     */
    override fun getRequestBodyString(): String = JSONObject()
        .put("first_name", details.firstName)
        .put("last_name", details.lastName)
        .put("email", details.email)
        .put("phone_mobile", details.mobile)
        .put("c_deviceId", details.deviceId)
        .toString()

    override fun getReturnDataType(): Class<*>? = CustomerDetailsResponse::class.java

    /**
     * The body of the answer is not checked; reaching here means ShopApi found no fault.
     */
    override fun onResult(item: Any?) {
        onSuccess()
    }

    /**
     * Faults reach this override through OCAPI.onError(Fault), so every error is logged once
     * before the subclass hears of it.
     */
    override fun onError(message: String) {
        super.onError(message)
        onError()
    }
}
