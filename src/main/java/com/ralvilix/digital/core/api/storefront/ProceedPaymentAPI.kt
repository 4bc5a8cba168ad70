/*
 * Submits a basket for payment as a form-encoded POST and hands the parsed reply to subclass
 * callbacks. The query string gets the cached loyalty card, the loyalty promotion parameter and a
 * fixed jointoloyalty=false through getExtraParams, which StoreFrontAPI appends to the URL. The
 * body carries the base64 basket id plus optional card fields. The reply is checked in a fixed
 * order: success with an order, a card form action, a flagged error, and then a fallback.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context
import android.util.Base64
import android.util.Log

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.util.DataCaching

import java.net.HttpURLConnection

abstract class ProceedPaymentAPI
    (context: Context, private val basketId: String, private val cardDetails: Card?) :
    StoreFrontAPI(context) {

    override fun getExtraParams(): String {

        // Each piece starts with "&" because the base URL builder appends this string directly
        // after the API params.
        var params =""
        run {

            val user = DataCaching(context).user
            if(user?.c_loyaltyCard != null){
                params +="&loyaltycard=${user.c_loyaltyCard}"
            }
        }

        params+=getLoyaltyPromotionParam()

        params +="&jointoloyalty=false"

        return params
    }

    override fun getAdditionalProperties(conn: HttpURLConnection): HttpURLConnection {

        conn.setRequestProperty("x-requested-with", "XMLHttpRequest")
        return conn
    }

    override fun getRequestBodyString(): String {

        // base64 encode
        val b64 = Base64.encodeToString(basketId.toByteArray(), 0)
        var params = "basketid="+(b64.trim())

        // With no card, the body is only the basket id. The scan-and-go flag is also added only
        // inside this block, so it needs a card. For example, id "tok1" with saveCard true gives
        // "basketid=YWJj&cctoken=tok1&savecard=true".
        cardDetails?.let {
            if (it.id.isNotEmpty()) {
                params += "&cctoken=${it.id}"
            }
            if (it.saveCard) {
                params += "&savecard=${it.saveCard}"
            }

            if (isScanAndGoReq) {
                params += "&sngo=true"
            }

        }

        return params
    }

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is ProceedPaymentResponse) {
            val response = anObject

            // Success is checked first, so a successful reply is never routed to the form action
            // even if it carries one.
            if (response.status == "success") {

                if (response.order != null) {
                    onSuccess(Order(response.order))
                } else {
                    onError("Success but no order")
                }

            } else if (response.formAction != null && cardDetails != null) {

                onCyberSourceFormAction(response.formAction, response.`data`, cardDetails!!)

            }else if(response.error == true){

                // Only these two codes go to onPaymentError. Every other flagged error goes to
                // onError.
                if (response.errorCode == "validationerror_inventory" || response.errorCode == "validationerror_quantity") {
                    this.onPaymentError(response.errorMessage ?: "Oh no! At least 1 product in your basket is now sold out")

                }else{
                    this.onError(response.errorMessage ?: "Missing error message")
                }

            } else {
                onError("No Form data or Card")
            }
        } else {
            onError("Unknown response")
        }
    }

    // Logs the message under the class tag, then reports the failure through postErrorLog with the
    // class name. The message text itself is not passed to postErrorLog.
    override fun onError(message: String) {
        Log.e("ProceedPaymentAPI", message)
        postErrorLog(context, "ProceedPaymentAPI")
    }

    abstract fun onSuccess(order: Order?)
    abstract fun onCyberSourceFormAction(url: String?, arguments: HashMap<String,String>?, card: Card)
    // The default only logs; override it to show the sold-out or quantity message to the user.
    open fun onPaymentError(errorMessage: String){
        Log.e("ProceedPaymentAPI", "onPaymentError: $errorMessage")
    }

    override fun getAPIType(): String {
        TODO("not implemented")
    }

    override fun getAPIName(): String {
        return "MobileApp-ProceedPayment"
    }

    override fun getContentType(): String? {
        return "application/x-www-form-urlencoded"
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    // onWebServiceLoadedListener accepts only this type; any other object is reported as "Unknown
    // response".
    override fun getReturnDataType(): Class<*>? {
        return ProceedPaymentResponse::class.java
    }
}
