/*
 * Base for storefront calls. It builds the request URL from the cached app config and supplies a
 * Basic auth token. The URL is made of the host, a site id chosen by the scan-and-go flag, the
 * locale path, the API name and a fixed user parameter. The API params and then the extra params
 * are appended to it, both empty unless a subclass overrides them.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context
import android.util.Base64

import com.ralvilix.digital.core.api.OCAPI
import com.ralvilix.digital.core.util.DataCaching

import java.io.UnsupportedEncodingException

abstract class StoreFrontAPI(mContext: Context) : OCAPI(mContext)  {

    @Throws(UnsupportedEncodingException::class)
    override fun getRequestUrl(): String? {

        val appConfig = DataCaching(context).appConfig

        // For example, with site_id "X" and locale path "/fr_CA", a non-scan-and-go
        // StockReservation call yields host +
        // "on/demandware.store/Sites-X-Site/fr_CA/MobileApp-StockReservation?user=mobileappuser".
        return "${appConfig.main_host}on/demandware.store/Sites-${if(isScanAndGoReq) appConfig.site_id_sng else appConfig.site_id}-Site${getLocale()}/${getAPIName()}?user=mobileappuser${getAPIParams()}${getExtraParams()}"
    }

    override fun getToken(): String? {
        // Encodes "username:password". NO_WRAP keeps line breaks out of the header value.
        val b64 = Base64.encodeToString(
            ("${StoreFrontCredentials(context).username}:${StoreFrontCredentials(context).password}").toByteArray(),
            Base64.NO_WRAP
        )
        return "Basic $b64"
    }

    override fun getLocale(): String? {
        val locale = DataCaching(context).locale
        val countryCode = DataCaching(context).appConfig.countryCode
        // A missing locale falls back to English: countryCode "CA" gives "/en_CA", and locale "fr"
        // gives "/fr_CA".
        return if (locale == null) {
            "/en_$countryCode"
        } else {
            "/" + locale + "_" + countryCode
        }
    }

    /**
     * Overrides must begin each parameter with "&", since the result is appended directly after
     * the user value.
     */
    open fun getExtraParams(): String {
        return ""
    }

    override fun getAPIParams(): String {
        return ""
    }

}
