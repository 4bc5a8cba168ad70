package com.ralvilix.digital.core.api

import android.content.Context
import android.util.Log
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.Fault
import com.ralvilix.digital.core.util.ApiUtils
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest
import com.google.gson.Gson

/**
 * Base of the older API client's calls: the URL is built from the cached AppConfig as
 * main_host + s/site_id/dw/type/version/name, the body is read as getReturnDataType(), and a body
 * that can't be read reaches onWebServiceLoadedListener as an Error (no answer as null).
 */
abstract class OCAPI(val context: Context) : HTTPRequest() {

    abstract fun getAPIName(): String?

    abstract fun getAPIType(): String?

    abstract fun onResult(item: Any?)

    protected abstract fun getReturnDataType(): Class<*>?

    open fun getAPIParams(): String = ""

    /** Such as "en-HK"; null when no locale is cached. */
    open fun getLocale(): String? = ApiUtils(context).getLocale()

    /** Query part naming a loyalty promotion; none unless a call adds one. */
    open fun getLoyaltyPromotionParam(): String = ""

    override val mainHost: String
        get() = DataCaching(context).appConfig.main_host

    override fun getRequestUrl(): String? {
        val appConfig = DataCaching(context).appConfig
        val locale = getLocale()?.let { "&locale=$it" } ?: ""
        return "${appConfig.main_host}s/${appConfig.site_id}/dw/${getAPIType()}/$VERSION/${getAPIName()}" +
                "?client_id=${appConfig.client_id}$locale${getAPIParams()}"
    }

    override fun processResult(result: String?): Any? = try {
        Gson().fromJson(result, getReturnDataType() ?: Any::class.java)
    } catch (e: Exception) {
        Error(result ?: "")
    }

    override fun onNoResponseFromServer() {
        onWebServiceLoadedListener(null)
    }

    open fun onError(message: String) {
        Log.e(javaClass.simpleName, message)
    }

    fun onError(fault: Fault) {
        onError(fault.message ?: fault.type ?: "")
    }

    companion object {
        const val VERSION = "v20_2"
    }
}
