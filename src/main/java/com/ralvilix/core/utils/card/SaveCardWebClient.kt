/*
 * Turns WebView page loads during card saving into a flow of results. Collecting the flow enables
 * JavaScript and installs a client that emits SUCCESS or FAIL when a loading URL holds a marker.
 */
package com.ralvilix.core.utils.card

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

private const val TAG = "SaveCardWebClient"

fun initPayment(webView: WebView): Flow<SavedCardStatus> {

    return callbackFlow {

        webView.settings.apply {
            javaScriptEnabled = true
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Success is checked first, so a URL holding both markers reports SUCCESS.
                if (url?.contains("process-token-success") == true) {
                    trySend(SavedCardStatus.SUCCESS)
                } else if (url?.contains("process-token-failed") == true) {
                    trySend(SavedCardStatus.FAIL)
                }
            }
        }

        // Keeps the flow open until the collector cancels, so more than one result can arrive.
        awaitClose {
        }
    }
}
