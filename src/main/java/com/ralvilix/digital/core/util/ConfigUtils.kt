package com.ralvilix.digital.core.util

import android.content.Context

/**
 * Where the older screens find their config file: one JSON file an app under the config storage
 * (the mns.server.url setting points it at this machine).
 */
class ConfigUtils(context: Context) {

    fun getConfigFile(packageName: String, appName: String): String =
        "${System.getProperty("mns.server.url") ?: "https://storage.example"}/prod/store/android/" +
                "$packageName/${appName.replace(' ', '_')}.json"
}
