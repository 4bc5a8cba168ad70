package com.ralvilix.testing

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.RequestInterceptor
import com.ralvilix.core.data.TokenAuthenticator
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.squareup.moshi.Moshi
import org.junit.rules.ExternalResource
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.robolectric.RuntimeEnvironment
import retrofit2.converter.moshi.MoshiConverterFactory
import sun.misc.Unsafe

/**
 * The app's Koin graph against the replacement server, for Robolectric tests of the data layer:
 *
 *     @get:Rule val app = AppKoinRule(categoryModule)   // modules beyond the network core
 *     ... NetworkRequestFactory.performRequestWithMap(mapper) { get<CategoryApi>().getCategories(..) }
 *
 * Before each test: starts the replacement server (TestServer, sets mns.server.url), installs
 * FakeAndroidKeyStore, initialises Firebase and the Facebook SDK as their init providers do in the app, starts Koin (unless the Application already did) with the application
 * context, the network core [NETWORK_MODULES] and the given modules, and points
 * NetworkRequestFactory, a Kotlin object that keeps the client and the instances it injected
 * first, at the new container. After each test: stops Koin.
 */
class AppKoinRule(private vararg val modules: Module) : ExternalResource() {

    override fun before() {
        TestServer.server
        FakeAndroidKeyStore.install()
        RuntimeEnvironment.getApplication().let { if (FirebaseApp.getApps(it).isEmpty()) FirebaseApp.initializeApp(it) }
        @Suppress("DEPRECATION") if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        if (GlobalContext.getOrNull() == null) startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(NETWORK_MODULES + modules)
        }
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
        /** The app's modules that NetworkRequestFactory, sessions and the remote config need. */
        val NETWORK_MODULES: List<Module> get() = listOf(networkCoreModule)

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
