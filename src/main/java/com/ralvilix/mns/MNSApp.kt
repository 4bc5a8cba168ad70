/*
 * Serves as the process-wide Application. In onCreate it configures logging, activates Facebook
 * app-event logging and then starts Koin with the app's feature modules. Classes such as
 * AppEnvironment resolve their injected fields through Koin, so they work only once that last step
 * has run.
 */
package com.ralvilix.mns

import android.app.Application

import com.facebook.appevents.AppEventsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MNSApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startLogging()
        initFacebookSDK()
        // Koin starts only after logging and the Facebook SDK are set up, so neither of those
        // steps can obtain anything from Koin. Koin may be started only once per process, and
        // Application.onCreate runs once.
        startKoin {
            androidContext(this@MNSApp)
            modules(listOf(
                coreModule,
                configModule,
                authModule,
                wishlistModule,
                searchModule,
                categoryModule,
                homeModule,
                brandModule,
                accountModule,
                orderModule,
                productModule,
                storeModule,
                socialModule,
                contentModule,
                deliverySlotsModule,
                loyaltyModule,
                coroutineModule)
            )
        }
    }



    private fun startLogging(){
        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // Whether to show thread info or not
                .methodCount(0) // How many method lines to show
                .methodOffset(7) // Hides internal method calls up to offset
                .tag("MNS_LOG")   // Global tag for every log
                .build()

        // Logging is switched off in this build
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returning false for every priority and tag makes each Logger call print nothing, so
            // the format settings above have no visible effect.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
        // Crash reporting is switched on here regardless of the Logger adapter being silent.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initFacebookSDK() {
        // Initialize the Facebook SDK
        AppEventsLogger.activateApp(this)
    }

}
