/*
 * Signs a customer in with email and password, on top of the guest login call. The token is "Basic
 * " plus the base64 of "email:password", the body asks for type credentials, and a cached wishlist
 * id is added as plUUID. When onEmailLoginSuccess is called, it saves the credentials through
 * GoogleSmartLogin and then calls successfulLogin.
 */
package com.ralvilix.digital.core.api.shop.customer.auth

import android.content.Context

import com.ralvilix.digital.core.BasicActivity
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.login.GoogleSmartLogin

import org.json.JSONObject

abstract class LoginAPI(
    c: Context
) : GuestLoginAPI(c) {

    abstract fun getEmailId(): String
    abstract fun getPassword(): String
    abstract fun successfulLogin()

    override fun getToken(): String {
        return "Basic " + getBase64()
    }

    override fun getExtraParams(): String {
        val wishlistID = DataCaching(context).wishlistID
        // If no wishlist id is cached, no parameter is added.
        return if (wishlistID != null) "&plUUID=$wishlistID" else ""
    }

    private fun getBase64(): String {
        val email = getEmailId()
        val password = getPassword()

        return Formatter.getBase64Encoded("$email:$password")
    }

    override fun getRequestBodyString(): String {
        val param = JSONObject()

        param.put("type", "credentials")

        return param.toString()
    }

    open fun onEmailLoginSuccess() {
        // The context must be a BasicActivity, or this cast throws.
        GoogleSmartLogin(context as BasicActivity).saveEmailCredentials(
            getEmailId(),
            getPassword()
        )
        successfulLogin()
    }

}
