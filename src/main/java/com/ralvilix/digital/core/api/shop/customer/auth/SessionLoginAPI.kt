package com.ralvilix.digital.core.api.shop.customer.auth

import android.content.Context
import org.json.JSONObject

/**
 * Turns the storefront session (its cookies) into a shop API sign-in.
 */
abstract class SessionLoginAPI(context: Context) : GuestLoginAPI(context) {

    override fun getRequestBodyString(): String = JSONObject().put("type", "session").toString()
}
