package com.ralvilix.digital.core

import android.content.Context
import com.ralvilix.digital.core.model.user.Config
import com.ralvilix.digital.core.util.HTTPRequest
import com.google.gson.Gson

/**
 * Reads the config file at getRequestUrl(); a body that is not a Config, or no answer, reaches
 * onWebServiceLoadedListener as null.
 */
abstract class GetConfigFile(context: Context) : HTTPRequest() {

    abstract fun onResult(item: Any)

    abstract fun getAPIName(): String

    abstract fun getAPIType(): String

    abstract fun getAPIParams(): String

    override fun processResult(result: String?): Any? = try {
        Gson().fromJson(result, Config::class.java)
    } catch (e: Exception) {
        null
    }

    override fun onNoResponseFromServer() {
        onWebServiceLoadedListener(null)
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is Config) onResult(anObject)
    }
}
