package com.ralvilix.core.data.algolia

import com.algolia.search.client.ClientInsights
import com.algolia.search.configuration.ConfigurationInsights
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.saas.Client
import com.ralvilix.core.data.AlgoliaConfig
import com.ralvilix.core.utils.extension.safeGet
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The Algolia clients of the app. When the JVM system property mns.server.url points the app at
 * the replacement server (README), search goes to that server's HTTPS listener, whose
 * "127.0.0.1:PORT" the property mns.algolia.host gives (set next to mns.server.url), and insights
 * events go to mns.server.url itself. Unset, the clients keep their own hosts.
 */
private val serverUrl: String? get() = System.getProperty("mns.server.url")

fun algoliaSearchClient(config: AlgoliaConfig?): Client {
    val appId = config?.algoliaApplicationId.safeGet()
    val apiKey = config?.algoliaApiKey.safeGet()
    val server = serverUrl ?: return Client(appId, apiKey)
    return Client(appId, apiKey, arrayOf(System.getProperty("mns.algolia.host") ?: server.toHttpUrl().let { "${it.host}:${it.port}" }))
}

fun algoliaInsightsClient(config: AlgoliaConfig?): ClientInsights {
    val appId = ApplicationID(config?.algoliaApplicationId.safeGet())
    val apiKey = APIKey(config?.algoliaApiKey.safeGet())
    val server = serverUrl?.toHttpUrl() ?: return ClientInsights(appId, apiKey)
    // The insights client always calls https://insights.algolia.io on port 443: each request is
    // sent to the server instead.
    val engine = OkHttp.create {
        addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
    }
    return ClientInsights(ConfigurationInsights(appId, apiKey, engine = engine))
}
