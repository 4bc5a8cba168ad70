/*
 * Shows a web page named by the static link navigation argument in a WebView on an app-bar screen.
 * onViewCreated sets up the WebView and starts observing the shared configuration. It then
 * installs a client that hides the progress overlay and injects the configured CSS when a page
 * first becomes visible. Last, it loads the link and shows the overlay. The CSS is read at commit
 * time, so each page gets whatever value the configuration observer stored last, which is empty
 * until a configuration arrives. Back presses walk the WebView history before leaving the screen.
 */
package com.ralvilix.mns.fragment.common

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val TAG = "BrowserFragment"

class BrowserFragment : FragmentWithAppBar(R.layout.fragment_browser) {

    private val args: BrowserFragmentArgs by navArgs()

    private val configViewModel: ConfigViewModel by sharedViewModel()

    /**
     * Latest CSS text from the configuration. subscribeData's observer writes it and
     * onPageCommitVisible reads it. It starts empty, so a page committed before any configuration
     * arrives gets an empty style element.
     */
    private var webElementsToHide = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableOnBackPressedCallback()

        // The static link's title shows while loading, until onPageFinished replaces it.
        setAppBarTitle(args.staticLink.title)

        requireView().findViewById<WebView>(R.id.webView).run {
            // No cache makes every load go to the network. JavaScript is required for the injected
            // script to run, and DOM storage lets pages use local and session storage.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }

        // Observation starts before the first load, so the configuration can arrive before the
        // page commits.
        subscribeData()

        requireView().findViewById<WebView>(R.id.webView).webViewClient =
            object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    Log.d(TAG, "onPageStarted: $url")
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // The page's own title replaces the static link title once loading finishes.
                    // It falls back to an empty string when the page has none. Nothing is set once
                    // the screen's view is gone.
                    if (this@BrowserFragment.view != null) setAppBarTitle(view?.title ?: "")
                }

                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)

                    // The overlay hides at first visible paint, not at finish. It goes through the
                    // fragment's view, which is null after the view is destroyed, so the safe
                    // calls then do nothing.
                    this@BrowserFragment.view?.findViewById<View>(R.id.progressLayout)?.gone()

                    Log.d(TAG, "onPageCommitVisible: $url")

                    // Injects the configured CSS so the listed page elements stay hidden
                    val css = webElementsToHide.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")
                    // The escaping above turns backslashes, single quotes and line breaks into
                    // JavaScript escapes, so the CSS fits in the single-quoted literal; for
                    // example content:'x' becomes content:\'x\'. The script appends a style
                    // element to the head, using styleSheet.cssText where that property exists.
                    val js = "var css = '$css'," +
                            " head = document.head || document.getElementsByTagName('head')[0]," +
                            "style = document.createElement('style');" +
                            "style.type = 'text/css';" +
                            "if (style.styleSheet){" +
                            "style.styleSheet.cssText = css;" +
                            "} else {" +
                            "style.appendChild(document.createTextNode(css));" +
                            "}" +
                            "head.appendChild(style);"

                    // Runs the script as an immediately invoked function through a javascript:
                    // URL. It fires on every commit, so each page navigated to gets its own style
                    // element.
                    view?.loadUrl(
                        "javascript:(function() { $js})()"
                    )
                }

                override fun doUpdateVisitedHistory(
                    view: WebView?,
                    url: String?,
                    isReload: Boolean
                ) {
                    super.doUpdateVisitedHistory(view, url, isReload)

                    Log.d(TAG, "doUpdateVisitedHistory: $url")
                }

                // Returning the default result (false) lets the WebView load the request itself.
                // The log shows the current page URL, not the requested one.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    Log.d(TAG, "shouldOverrideUrlLoading: ${view?.url ?: ""}")
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

        // Links starting with "http" (which covers "https") are used as they are. Others are
        // appended to a base taken from the mns.server.url system property, or to a fixed default
        // when it is unset. For example, "/help" becomes base + "/help". No slash is inserted
        // between them.
        val link = if (args.staticLink.link.startsWith("http")) {
            args.staticLink.link
        } else {
            (System.getProperty("mns.server.url") ?: "https://app.shop.example") + args.staticLink.link
        }
        requireView().findViewById<WebView>(R.id.webView).loadUrl(link)

        // Shown after loading starts, and hidden again by onPageCommitVisible.
        requireView().findViewById<View>(R.id.progressLayout)?.show()
    }

    private fun subscribeData() {
        // Bound to viewLifecycleOwner, so observation stops when the view is destroyed and begins
        // again with each new view.
        configViewModel.configurationLiveData.observe(viewLifecycleOwner) { config ->
            webElementsToHide = config.webElementsToHide
        }
    }

    /**
     * After following two links, two back presses return to the first page, and a third navigates
     * up.
     */
    override fun handleBackPress() {
        if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
            requireView().findViewById<WebView>(R.id.webView).goBack()
        } else {
            findNavController().navigateUp()
        }
    }
}
