/*
 * Posts a JPEG image, given as a base64 string, as JSON to the vision endpoint taken from cached
 * app config, and hands a list of strings to the subclass through onResponse. processResult parses
 * the reply with Gson into a list of strings and yields null if parsing throws. The listener path
 * and the no-response path both end in onResponse, passing an empty list when nothing usable
 * arrived, so subclasses never receive null.
 */
package com.ralvilix.digital.core.api.vision

import android.content.Context
import com.ralvilix.digital.core.model.AppConfig
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import org.json.JSONObject

abstract class VisualSearchApi(_context: Context, private val base64String: String): HTTPRequest(){

    /**
     * Held weakly so the request does not keep the context alive; if the context has been
     * collected, getRequestUrl falls back to a default AppConfig.
     */
    private val reference: WeakReference<Context?> = WeakReference(_context)

    override fun getRequestUrl(): String {

        val appConfig = reference.get()?.let { DataCaching(it).appConfig } ?: AppConfig()

        return appConfig.vision_endpoint
    }

    override fun getRequestBodyString(): String {

        val inputJsonObject = JSONObject()
        inputJsonObject.put("imageData", "data:image/jpeg;base64,$base64String")

        return inputJsonObject.toString()
    }

    override fun processResult(result: String?): Any? {

        val output: ArrayList<String>? = try {
            Gson().fromJson(result, object : TypeToken<ArrayList<String>>() {}.type)
        } catch (e: java.lang.Exception) {
            null
        }

        return output
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {

        if (anObject == null) {

            onResponse(arrayListOf())
        } else {

            val result = anObject as? ArrayList<String>

            if (result == null) {

                onResponse(arrayListOf())
            } else {

                onResponse(result)
            }
        }
    }

    override fun onNoResponseFromServer() {

        onResponse(arrayListOf())
    }

    override fun getRequestMethod(): String {

        return "POST"
    }

    abstract fun onResponse(list: ArrayList<String>)
}
