package com.ralvilix.digital.core.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connection (Wi-Fi or data) right now.
 */
class NetworkUtils(private val context: Context) {

    fun hasInternet(whenOffline: () -> Unit, whenOnline: () -> Unit) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (manager.activeNetworkInfo?.isConnected == true) whenOnline() else whenOffline()
    }
}
