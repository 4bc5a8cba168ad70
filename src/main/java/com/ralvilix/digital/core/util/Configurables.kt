/*
 * Looks up configuration values by key, preferring the cached online config and falling back to
 * the bundled config_secondary.json asset. ConfigurableKeys holds the key names callers pass in.
 * getObject stores the context it receives, and readSecondaryJSONFile reads assets through that
 * stored context, so it relies on getObject having run first.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.google.gson.Gson

object Configurables {
    open class ConfigurableKeys {
        companion object {
            const val  SUPPORTED_PAYS = "supported_payment_methods"
            const val  SITE_ID = "site_id"
            const val  SHOW_BARCODE_SEARCH = "enable_barcode"
            const val  ENABLE_SNG = "enable_scan_and_buy"
            const val  STRINGS_AR = "strings.ar"
            const val  STRINGS_EN = "strings.en"
            const val  BLUE_REWARDS_URL = "blue_rewards_url"
            const val BLUE_TOOL_TIP = "blue_tooltip"
        }
    }

    private lateinit var context: Context

    fun getObject(context: Context, key : String): Any? {
        this.context = context
        val configObject = DataCaching(this.context).onlineConfig
        return if (configObject != null) {
            // A key missing or null online is looked up in the asset instead, e.g. site_id absent
            // online yields the asset's site_id, or null if the asset lacks it too.
            var res = getKeyValueFromMap(configObject, key)
            if (res != null) return res
            res = readSecondaryJSONFile()
            if (res != null) return getKeyValueFromMap(res, key)
            else null
        } else {
            //try reading from secondary config json
            val res = readSecondaryJSONFile()
            if (res != null) return getKeyValueFromMap(res, key)
            else null
        }
    }

    /**
     * Casts to a map without a check, so an object that is not a map throws ClassCastException; a
     * key mapped to null and a missing key both give null.
     */
    fun getKeyValueFromMap(configObject : Any, key : String): Any? {
        return (configObject as Map<String, *>).let {
            if (it[key] != null) {
                return it[key]
            }
            else null
        }
    }

    /**
     * Returns null when the asset cannot be read; a top-level JSON object comes back as a map that
     * getKeyValueFromMap can read.
     */
    private fun readSecondaryJSONFile(): Any? {
        val jsonString : String = try {
            context.assets.open("config_secondary.json").bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }

        return Gson().fromJson(jsonString, Any::class.java)
    }

}
