/*
 * Sends the ErrorLog's apiName and message as a form-encoded POST to the storefront's
 * "MobileApp-ErrorLog" call.
 */
package com.ralvilix.digital.core.api

import android.content.Context
import com.ralvilix.digital.core.api.storefront.StoreFrontAPI
import com.ralvilix.digital.core.model.ErrorLog
import com.ralvilix.digital.core.util.ApiUtils

/**
 * Posts one error report to the storefront; its own answer is only logged.
 */
class PostErrorLogApi(context: Context, private val errorLog: ErrorLog) : StoreFrontAPI(context) {

    override fun getAPIName(): String = "MobileApp-ErrorLog"

    override fun getAPIType(): String = "storefront"

    override fun getRequestMethod(): String = POST

    override fun getContentType(): String = "application/x-www-form-urlencoded"

    /**
     * The map is turned into a url-encoded form string to match getContentType.
     */
    override fun getRequestBodyString(): String = ApiUtils.getRequestBodyFromHashMap(
        hashMapOf("apiName" to errorLog.apiName, "message" to errorLog.message)
    )

    /**
     * Any lets whatever JSON comes back be read without a fixed shape.
     */
    override fun getReturnDataType(): Class<*> = Any::class.java

    /**
     * A null here means no answer, which is logged through onError.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject == null) onError("No response") else onResult(anObject)
    }

    /**
     * The answer is not used.
     */
    override fun onResult(item: Any?) {}
}
