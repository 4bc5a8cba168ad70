/*
 * Builds form-encoded request bodies and a locale tag from cached settings.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ApiUtils(private val context: Context) {

    companion object {
        /**
         * Joins entries as key=value with & between them, encoding only values as UTF-8 in HashMap
         * order; e.g. {q: "a b"} gives q=a+b. A null value throws from the !! below.
         */
        @Throws(UnsupportedEncodingException::class)
        fun getRequestBodyFromHashMap(map: HashMap<String, String>): String {
            var body = ""
            var iteration = 0
            for (key in map.keys) {
                iteration++
                if (iteration > 1) body += "&"
                body += key + "=" + URLEncoder.encode(map[key]!!, "utf-8")
            }
            return body
        }

    }

    /**
     * Returns locale, a hyphen, then the cached country code, e.g. en and US give en-US, or null
     * when no locale is cached.
     */
    fun getLocale(): String? {
        var language: String? = null
        val locale = DataCaching(context).locale
        val countryCode = DataCaching(context).appConfig.countryCode
        if (locale != null)
            language = locale + "-" + countryCode

        return language
    }

}
