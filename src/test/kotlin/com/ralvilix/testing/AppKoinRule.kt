package com.ralvilix.testing

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.RequestInterceptor
import com.ralvilix.core.data.TokenAuthenticator
import com.squareup.moshi.Moshi
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import retrofit2.converter.moshi.MoshiConverterFactory
import sun.misc.Unsafe

/**
 * The app's own Koin graph against the replacement server. Tests run under [AppTestRunner], so
 * Robolectric creates the manifest's MNSApp, which starts Koin with the app's modules:
 *
 *     @RunWith(AppTestRunner::class) ... @get:Rule val app = AppKoinRule()
 *
 * Before each test: starts the replacement server (TestServer, sets mns.server.url), installs
 * FakeAndroidKeyStore and points NetworkRequestFactory, a Kotlin object that keeps the client and
 * the instances it injected first, at the new container. After each test: stops Koin.
 */
class AppKoinRule : ExternalResource() {

    override fun before() {
        TestServer.server
        FakeAndroidKeyStore.install()
        checkNotNull(GlobalContext.getOrNull()) { "run under AppTestRunner: MNSApp starts the app's Koin graph" }
        refreshNetworkRequestFactory()
    }

    override fun after() {
        // The app-wide count of pending requests starts from nothing in the next test, as in a
        // new process: a test that ends with calls in flight would turn the next test's errors
        // into "still loading".
        AppStateManager.handleState(AppState.RESET)
        stopKoin()
    }

    companion object {
        private val unsafe: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
            it.isAccessible = true
            it.get(null) as Unsafe
        }

        /** Rebuilds what NetworkRequestFactory cached (its lazy injections, converter, client, Retrofit). */
        fun refreshNetworkRequestFactory() {
            val type = NetworkRequestFactory::class.java
            fun set(field: String, value: Any) = type.getDeclaredField(field).let {
                unsafe.putObject(unsafe.staticFieldBase(it), unsafe.staticFieldOffset(it), value)
            }
            val koin = GlobalContext.get().koin
            set("environment\$delegate", lazy { koin.get<Environment>(Environment::class, null, null) })
            set("authenticator\$delegate", lazy { koin.get<TokenAuthenticator>(TokenAuthenticator::class, null, null) })
            set("requestInterceptor\$delegate", lazy { koin.get<RequestInterceptor>(RequestInterceptor::class, null, null) })
            set("moshi\$delegate", lazy { koin.get<Moshi>(Moshi::class, null, null) })
            set("converterFactory", MoshiConverterFactory.create(NetworkRequestFactory.moshi))
            set("okHttpClient", type.getDeclaredMethod("buildHttpClient").apply { isAccessible = true }.invoke(NetworkRequestFactory))
            val retrofit = type.getDeclaredMethod("createRetrofitClient", String::class.java).apply { isAccessible = true }
            set("retrofitClient\$delegate", lazy { retrofit.invoke(NetworkRequestFactory, NetworkRequestFactory.getBaseUrl()) })
        }
    }
}
