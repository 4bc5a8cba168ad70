/*
 * Forwards analytics events to the Facebook app-events SDK, but only when an event lists Facebook
 * among its providers, and writes a debug log line first. init must run before log, since it
 * creates the logger that log uses; user properties are only written to the debug log.
 */
package com.ralvilix.digital.core.util.analytics.provider

import android.content.Context
import com.ralvilix.core.utils.extension.toBundle
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProperty
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.facebook.appevents.AppEventsLogger
import com.orhanobut.logger.Logger

/**
 * Facebook analytics
 */
class FacebookAnalyticsProvider : AnalyticsService {
    /**
     * Assigned in init; calling log before init throws, because this lateinit field is still
     * unset.
     */
    private lateinit var logger: AppEventsLogger

    override fun init(app: Context) {
        logger = AppEventsLogger.newLogger(app)
    }

    override fun log(event: AnalyticsEvent) {
        if (event.providers.contains(AnalyticsProvider.ANALYTICS_FACEBOOK)) {
            Logger.d("====FACEBOOK EVENT LOGGED===\n\n " + event.eventName+ "  " + event.params+ " ")
            // Events without params pass a null bundle.
            logger.logEvent(event.eventName, event.params?.toBundle())
        }
    }

    override fun setUserProperty(property: AnalyticsProperty) {
        if (property.providers.contains(AnalyticsProvider.ANALYTICS_FACEBOOK)) {
            Logger.d("====FACEBOOK USER PROPERRY LOGGED===\n\n " + property.propertyName+ "  " + property.parameter+ " ")
        }
    }
}
