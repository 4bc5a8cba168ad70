/*
 * Rewrites each outgoing OkHttp request before it is sent. A VERSION header is always added.
 * Unless the request carries a non-empty No-Authentication header, it also gets a locale query
 * parameter, a JSON Content-Type, a default user-agent when none is set, and a bearer token. The
 * token is fetched from TokenManager on every call, while locale and versionName are fixed at
 * construction.
 */
package com.ralvilix.core.data

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class RequestInterceptor(private val tokenManager: TokenManager, private val locale: String, private val versionName: String): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest = chain.request()

        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.addHeader(VERSION, versionName)


        // Any non-empty value of this header skips the whole authenticated branch, including the
        // locale parameter.
        val isNoAuthentication = originalRequest.header(NO_AUTH)
        if (isNoAuthentication.isNullOrEmpty()) {
            val urlWithLocale = originalRequest.url.newBuilder()
                .addQueryParameter("locale", locale).build()

            requestBuilder.url(urlWithLocale)

            requestBuilder.addHeader(CONTENT_TYPE, JSON_CONTENT)

            val userAgent = originalRequest.header(USER_AGENT)
            if (userAgent.isNullOrEmpty()) {
                requestBuilder.addHeader(USER_AGENT, MOZCOM_AGENT)
            }

            // An empty token does not stop the request: it is reported to Crashlytics, and the
            // request is still sent without Authorization.
            val authToken = tokenManager.getAuthToken()

            if (authToken.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(Throwable("Auth token should be defined for auth apis"))
            } else{
                if(requestLoopCount.get() < 3){
                    requestLoopCount.set(3)
                }
                requestBuilder.addHeader("Authorization", "Bearer  $authToken")
            }

        }

        val response = chain.proceed(requestBuilder.build())

        checkForError(response)
        return response
    }


    private fun checkForError(response: Response) {
    }

    companion object {
        private const val VERSION: String = "VERSION"
        private const val NO_AUTH: String = "No-Authentication"
        private const val USER_AGENT: String = "user-agent"
        private const val CONTENT_TYPE: String = "Content-Type"
        private const val JSON_CONTENT: String = "application/json"
        private const val MOZCOM_AGENT = "mozcom-agent"
    }
}
