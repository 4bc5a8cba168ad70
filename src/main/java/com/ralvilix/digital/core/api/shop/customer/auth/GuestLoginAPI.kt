/*
 * POSTs {"type": "guest"} to "customers/auth" without a token and reads the customer from the
 * answer. SessionLoginAPI reuses all of it and changes only the body.
 */
package com.ralvilix.digital.core.api.shop.customer.auth

import android.content.Context
import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest
import org.json.JSONObject

/**
 * Signs in as a guest; the customer and the token the answer carries are cached before
 * onSessionLoggedIn.
 */
abstract class GuestLoginAPI(c: Context) : ShopApi(c) {

    abstract fun onSessionLoggedIn(customer: CustomerDetailsResponse)

    override fun getAPIName(): String = "customers/auth"

    override fun getRequestMethod(): String = POST

    /**
     * Returns null instead of ShopApi's cached token, since this call is the one that obtains a
     * token.
     */
    override fun getToken(): String? = null

    override fun getRequestBodyString(): String = JSONObject().put("type", "guest").toString()

    override fun getReturnDataType(): Class<*>? = CustomerDetailsResponse::class.java

    /**
     * An answer that is not a CustomerDetailsResponse is dropped without a callback.
     */
    override fun onResult(item: Any?) {
        if (item is CustomerDetailsResponse) {
            // The token comes from HTTPRequest's shared token, not from the body. It is stored
            // together with the customer so onSessionLoggedIn finds both cached.
            DataCaching(context).setUser(item, HTTPRequest.token)
            onSessionLoggedIn(item)
        }
    }
}
