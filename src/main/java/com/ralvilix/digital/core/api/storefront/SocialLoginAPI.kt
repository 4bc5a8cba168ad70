/*
 * Logs a customer in through an OAuth provider in two requests. The first sends the email, the
 * access token, the provider id and any cached wishlist id. When that reply has status "success",
 * a nested session login runs, and its completion calls loginSuccess. Error objects go to onError
 * and a null reply goes to noResponse. The session login holds this object only weakly, so
 * loginSuccess is skipped if it has been collected.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context

import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.api.shop.customer.auth.SessionLoginAPI
import com.ralvilix.digital.core.util.DataCaching

import java.lang.ref.WeakReference
import java.net.URLEncoder

abstract class SocialLoginAPI(context: Context, var email: String, var accessToken: String, var platform: String) : StoreFrontAPI(context) {

    override fun getAPIParams(): String {
        // Email and token are URL-encoded, but platform is inserted as is.
        return "&email=${URLEncoder.encode(email, "UTF-8")}"+
                "&accessToken=${URLEncoder.encode(accessToken, "UTF-8")}"+
                "&oAuthProviderId=${platform}"+
                mergeWishlist()
    }


    /**
     * Returns an empty string when no wishlist id is cached, so plUUID is simply omitted.
     */
    private fun mergeWishlist(): String {
        val wishlistID = DataCaching(context).wishlistID
        return if (wishlistID != null){
            "&plUUID=${wishlistID}"
        }else{
            ""
        }
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {

        if(anObject is com.ralvilix.digital.core.model.Error){
            onError(anObject.message)
        }else if(anObject != null){
            // Any non-null result that is not an Error is read as a string map. Only an exact
            // "success" status starts the session login.
            val response = anObject as Map<String, String>

            if(response["status"] != null && response["status"] == "success"){

                sessionLogin()
            }else{
                onError(anObject.toString())
            }
        }else{
            noResponse()
        }
    }

    private fun sessionLogin(){
        SessionLogin(this, context).execute()
    }

    abstract fun noResponse()

    abstract fun loginSuccess()

    override fun getAPIType(): String {
        TODO("not implemented")
    }

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }

    override fun getAPIName(): String? {
        return "MobileApp-OAuthLogin"
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    private class SessionLogin(socialLoginAPI: SocialLoginAPI, context: Context) : SessionLoginAPI(context) {

        private val reference:WeakReference<SocialLoginAPI> = WeakReference(socialLoginAPI)

        override fun onSessionLoggedIn(customerDetails: CustomerDetailsResponse) {
            reference.get()?.loginSuccess()
        }
    }

    /**
     * Provider ids for platform.
     */
    companion object{
        const val Facebook = "Facebook"
        const val Google = "GoogleApi"
    }
}
