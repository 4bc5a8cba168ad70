/*
 * Sends analytics events and user properties to Firebase Analytics, ignoring any call whose
 * providers list does not name Firebase. init binds the shared Firebase instance and must run
 * before any log or setUserProperty call; the Context passed to it is not used.
 */
package com.ralvilix.digital.core.util.analytics.provider

import android.content.Context
import com.ralvilix.core.utils.extension.toBundle
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProperty
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.orhanobut.logger.Logger

/**
 * Firebase analytics
 */
class FirebaseAnalyticsProvider : AnalyticsService {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun init(app: Context) {
        firebaseAnalytics = Firebase.analytics
    }

    override fun log(event: AnalyticsEvent) {
        if (event.providers.contains(AnalyticsProvider.ANALYTICS_FIREBASE)) {
            // A prebuilt bundle on the event is used in preference to params, so its contents
            // reach Firebase unchanged; params are converted with toBundle only when bundle is
            // null.
            val bundle = event.bundle
            if (bundle != null) {
                Logger.d("====FIREBASE EVENT LOGGED **via bundle=="+ event.eventName+ "  " + bundle + " ")
                firebaseAnalytics.logEvent(event.eventName, bundle)
            } else {
                Logger.d("====FIREBASE EVENT LOGGED===" + event.eventName+ "  " + event.params+ " ")
                firebaseAnalytics.logEvent(event.eventName, event.params?.toBundle())
            }
        }
    }

    override fun setUserProperty(property: AnalyticsProperty) {
        if (property.providers.contains(AnalyticsProvider.ANALYTICS_FIREBASE)) {
            Logger.d("====FIREBASE USER PROPERRY LOGGED=== "+ property.propertyName+ "  "+property.parameter+ " ")
            // The value is converted with toString, so a number such as 3 is stored as "3".
            firebaseAnalytics.setUserProperty(property.propertyName, property.parameter.toString())
        }
    }



}
