/*
 * Extends BasicActivity so that, once the device is reported online, it fetches a config file from
 * a path built by ConfigUtils and logs the result by its type.
 */
package com.ralvilix.digital.core

import android.util.Log
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.model.user.Config
import com.ralvilix.digital.core.util.ConfigUtils

@Deprecated(message = "No usage")
abstract class LandingScreen : BasicActivity() {
    /**
     * Requests the config file once the device is online
     */
    override fun whenOnline() {
        // The path is computed before the request object is built, so the anonymous subclass
        // captures a plain string.
        val fileUrl = configFilePath
        object : GetConfigFile(this@LandingScreen) {
            override fun onResult(item: Any) {
                throw NotImplementedError("An operation is not implemented: not implemented")
            }

            override fun getRequestUrl(): String? {
                return fileUrl
            }

            override fun getAPIName(): String {
                throw NotImplementedError("An operation is not implemented: not implemented")
            }

            override fun getAPIType(): String {
                throw NotImplementedError("An operation is not implemented: not implemented")
            }

            override fun getAPIParams(): String {
                throw NotImplementedError("An operation is not implemented: not implemented")
            }

            /**
             * Logs by result type: an Error's message, a Config's coupon, or a not-found message
             * for anything else, including null.
             */
            override fun onWebServiceLoadedListener(anObject: Any?) {
                when (anObject) {
                    is Error -> Log.e("Config File", anObject.message.safeGet())
                    is Config -> Log.d("Config File - W", anObject.coupon)
                    else -> Log.e("Config File", "File not found!")
                }
            }
        }.execute()
    }

    /**
     * Recomputed on every read from the package name and the app label resource.
     */
    private val configFilePath: String
        get() =
            ConfigUtils(this)
                    .getConfigFile(packageName, resources.getString(applicationInfo.labelRes))

}
