/*
 * Runs one HTTP call per AsyncTask: subclasses supply the URL, method, headers and body,
 * doInBackground sends it and reads the reply as a string, and onPostExecute routes that string on
 * the main thread to onTokenExpired, to processResult plus onWebServiceLoadedListener, or to
 * onNoResponseFromServer when nothing came back. A cookie store and the last Authorization header
 * live in the companion object, so every request shares them. The body read most recently is kept
 * per instance, so postErrorLog can forward it and split it into numbered parts when it is long.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import com.ralvilix.digital.core.api.PostErrorLogApi
import com.ralvilix.digital.core.model.ErrorLog
import com.ralvilix.digital.core.model.FaultResponse
import com.ralvilix.digital.core.model.FaultType
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.CookieManager
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import javax.net.ssl.HttpsURLConnection

abstract class HTTPRequest : AsyncTask<String, Void, String>() {

    /**
     * Last body read by getResponse, whether success or error; postErrorLog(context, apiName)
     * sends it, or "No response" while it is still null.
     */
    private var responseString: String? = null

    protected var isScanAndGoReq = false

    abstract fun getRequestUrl(): String?

    abstract fun onNoResponseFromServer()

    /**
     * Receives whatever processResult returned for a body that was not an expired-token fault.
     */
    abstract fun onWebServiceLoadedListener(anObject: Any?)

    /**
     * Turns the raw body into the object handed to onWebServiceLoadedListener; error-status bodies
     * come through here too.
     */
    abstract fun processResult(result: String?): Any?

    open val mainHost: String
        get() = ""

    open fun getRequestMethod(): String = GET

    open fun getContentType(): String? = "application/json"

    open val visualApiKey: String
        get() = ""

    open fun getToken(): String? = null

    open fun getRequestBodyString(): String = ""

    /**
     * Read timeout in milliseconds; it is applied after the HTTPS branch, so it replaces the 7000
     * set there for HTTPS as well.
     */
    open fun readTimeOut(): Int {
        return 30000
    }

    /**
     * Returns the body for any status code, or null when an exception is thrown inside the try.
     */
    override fun doInBackground(vararg params: String?): String? {
        val url = URL(getRequestUrl())
        var openConn: HttpURLConnection? = null
        try {
            var conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            openConn = conn
            conn.connectTimeout = 3000
            // HTTPS gets a 7000 ms connect timeout instead of 3000; its read timeout is set again
            // a few lines below.
            if (conn is HttpsURLConnection) {
                conn.readTimeout = 7000
                conn.connectTimeout = 7000
            }
            conn.requestMethod = getRequestMethod()
            conn.readTimeout = readTimeOut()
            conn.setRequestProperty("Authorization", getToken())
            conn.setRequestProperty("api-key", visualApiKey)
            // Every cookie in the shared store goes out on each request, joined by ";", whatever
            // host it was stored under.
            if (msCookieManager.cookieStore.cookies.size > 0) {
                conn.setRequestProperty(
                    "Cookie",
                    TextUtils.join(";", msCookieManager.cookieStore.cookies)
                )
            }
            // GET sends only the headers above; every other method gets body headers and a body.
            if (conn.requestMethod == GET) {
                //none
            } else {
                conn.setRequestProperty("Content-Type", getContentType())
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ")
                conn.setRequestProperty("Accept", "*/*")
                // Subclass hook for extra headers; it runs before outputStream is opened, because
                // headers cannot be changed once the connection is made. openConn follows the
                // returned connection so the catch disconnects the one in use.
                conn = getAdditionalProperties(conn)
                openConn = conn
                conn.apply {
                    conn.doOutput = true
                    conn.doInput = true
                    val wr = DataOutputStream(
                        conn.outputStream
                    )
                    val bodyString: String = getRequestBodyString()
                    Log.d("HTTPRequest-Param", bodyString)
                    // The body goes out as UTF-8 bytes.
                    wr.write(bodyString.toByteArray(Charsets.UTF_8))
                    wr.flush()
                    wr.close()
                }
            }
            Log.d("HTTPRequest-URL", "${conn.requestMethod} ${getRequestUrl()}")
            Log.d("HTTPRequest-Status", conn.responseCode.toString())
            // Only 200 and 204 count as success: they update the shared token and cookies and read
            // inputStream; any other status reads errorStream, and that body still reaches
            // onPostExecute.
            val responseStr: String =
                if (conn.responseCode == HttpURLConnection.HTTP_OK || conn.responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    // Overwritten on every success, with null if the header is absent.
                    HTTPRequest.token = conn.getHeaderField("Authorization")
                    val cookie = conn.headerFields["Set-Cookie"]
                    cookie?.forEach {
                        val cookies = HttpCookie.parse(it)
                        // Only the first cookie parsed from each Set-Cookie header is kept, filed
                        // under mainHost.
                        msCookieManager.cookieStore.add(URI.create(mainHost), cookies[0])
                    }
                    val `is` = conn.inputStream

                    getResponse(`is`)
                } else {
                    val errorStream = conn.errorStream
                    getResponse(errorStream)
                }
            conn.disconnect()
            return responseStr
        } catch (e: Exception) {
            // A null return makes onPostExecute call onNoResponseFromServer.
            openConn?.disconnect()
            return null
        }
    }

    /**
     * Each body is first tried as a FaultResponse, and a fault of type expiredTokenException goes
     * to onTokenExpired. Any other fault type is thrown so that it lands in the catch along with
     * bodies Gson cannot parse, and all of those go through processResult.
     */
    override fun onPostExecute(result: String?) {
        result?.let {
            try {
                val faultResponse: FaultResponse =
                    Gson().fromJson(it, FaultResponse::class.java)
                if (faultResponse.fault?.type == FaultType.expiredTokenException) {
                    onTokenExpired()
                } else {
                    throw Exception()
                }
            } catch (e: Exception) {
                onWebServiceLoadedListener(processResult(it))
            }
        } ?: run {
            onNoResponseFromServer()
        }
        super.onPostExecute(result)
    }

    /**
     * Writes the body in 1000-character pieces: 2500 characters gives strCnt 2 and pieces 0–1000,
     * 1000–2000 and 2000–2500; at exactly 2000 characters the third piece is empty.
     */
    private fun logHTTPResponse(response: StringBuffer) {
        val responseStr = response.toString()
        val s = 1000
        val strCnt = responseStr.length / s
        for (i in 0..strCnt) {
            var endIndex = (i + 1) * s
            if (endIndex > responseStr.length)
                endIndex = responseStr.length
            val log = responseStr.substring(i * s, endIndex)
            Log.d("HTTPRequest-Response", log)
        }
    }

    /**
     * Joins the lines with nothing between them, so line breaks in the body are dropped; both
     * readers are closed by use. The joined text is stored in responseString before it is
     * returned.
     */
    @Throws(IOException::class)
    open fun getResponse(`is`: InputStream): String {
        return `is`.use { input ->
            BufferedReader(InputStreamReader(input)).use { br ->
                val response = StringBuffer()
                var line: String? = br.readLine()
                while (line != null) {
                    response.append(line)
                    line = br.readLine()
                }
                logHTTPResponse(response)
                responseString = response.toString()
                return responseString ?: ""
            }
        }
    }

    /**
     * The default only logs; subclasses override this to react to an expired token.
     */
    open fun onTokenExpired() {
        Log.e("Token", "Expired!!!")
    }

    companion object {
        const val GET = "GET"
        const val POST = "POST"
        const val PUT = "PUT"
        const val PATCH = "PATCH"
        const val DELETE = "DELETE"

        /**
         * Shared by every instance: cookies received by one request are sent by all later ones.
         */
        var msCookieManager = CookieManager()
        /**
         * Overwritten from the Authorization header of each 200 or 204 reply.
         */
        var token: String? = null
    }

    /**
     * The default adds nothing; this is called only for non-GET requests.
     */
    open fun getAdditionalProperties(conn: HttpURLConnection): HttpURLConnection {
        return conn
    }

    fun postErrorLog(context: Context, apiName: String) {
        responseString?.let {
            postErrorLog(context, apiName, it)
        } ?: run {
            PostErrorLogApi(context, ErrorLog(apiName, "No response")).execute()
        }
    }

    /**
     * Messages of 2000 characters or more go out as 2000-character parts, each prefixed "(i/n)".
     * For example, 4500 characters gives strCnt (4500-1)/2000 = 2, so parts (1/3), (2/3) and (3/3)
     * of 2000, 2000 and 500 characters; exactly 2000 characters gives a single "(1/1)" part. Each
     * part starts its own PostErrorLogApi call.
     */
    fun postErrorLog(context: Context, apiName: String, message: String) {
        val s = 2000
        if (message.length >= s) {
            // Long messages are sent in numbered parts
            val strCnt = (message.length - 1) / s
            for (i in 0..strCnt) {
                var endIndex = (i + 1) * s
                if (endIndex > message.length)
                    endIndex = message.length
                val log = message.substring(i * s, endIndex)

                val fullLog = "(${(i+1)}/${(strCnt+1)}) $log"
                Log.d("HTTPRequest", "postErrorLog: $fullLog")
                PostErrorLogApi(context, ErrorLog(apiName, fullLog)).execute()
            }
        } else {
            PostErrorLogApi(context, ErrorLog(apiName, message)).execute()
        }
    }


}
